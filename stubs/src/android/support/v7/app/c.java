// Stand-in for the support library's AppCompatActivity under its obfuscated name c; all of its
// behaviour is in AppCompatActivity.
package android.support.v7.app;

public class c extends AppCompatActivity {
}
