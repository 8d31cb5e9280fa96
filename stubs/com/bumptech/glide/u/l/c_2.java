// Stand-in for the shrunk state-verifier type (com.bumptech.glide.u.l.c_2) that
// pooled objects hand out in a_2.f_2.c(). Callers only set the recycled flag.
package com.bumptech.glide.u.l;

public class c_2 {

    private volatile boolean recycled;

    /** Records whether the owning object is now in the pool (true) or in use (false). */
    public void a(boolean isRecycled) {
        this.recycled = isRecycled;
    }
}
