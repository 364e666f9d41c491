// Stand-in for the support library's DialogFragment, written for this project: the framework's.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
