// Stand-in for the support library's FragmentPagerAdapter (obfuscated name o): the pages of a
// ViewPager, one fragment and title each.
package android.support.v4.app;

public abstract class o {

    private final FragmentManager fragmentManager;

    public o(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /** getCount */
    public abstract int b();

    /** getPageTitle */
    public abstract CharSequence b(int position);

    /** getItem */
    public abstract Fragment a(int position);
}
