/*
 * Runnable that, if the captured object still reports a non-null animating-away value, clears it
 * to null and then passes that object and its state-after-animating value to the enclosing
 * manager's Z0 call.
 */
package androidx.fragment.app;

class FragmentManagerImpl$c$a implements Runnable {
    final /* synthetic */ FragmentManagerImpl$c this$1;

    FragmentManagerImpl$c$a(FragmentManagerImpl$c fragmentManagerImpl$c) {
        this.this$1 = fragmentManagerImpl$c;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$1.val$b.getAnimatingAway() != null) {
            // Clearing before the call means a second run of this Runnable finds null and does
            // nothing.
            this.this$1.val$b.setAnimatingAway(null);
            FragmentManagerImpl$c fragmentManagerImpl$c = this.this$1;
            fragmentManagerImpl$c.this$0.Z0(fragmentManagerImpl$c.val$b, fragmentManagerImpl$c.val$b.getStateAfterAnimating(), 0, 0, false);
        }
    }
}
