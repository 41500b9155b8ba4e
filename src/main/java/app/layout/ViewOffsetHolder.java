/*
 * Keeps a left and top offset, a limit and an Object that is read either as a ByteBuffer or as a
 * View; only the no-argument constructor sets up SharedInstance.
 */
package app.layout;

import shared.SharedInstance;

import P.I_2;

import android.view.View;

import java.nio.ByteBuffer;

public class ViewOffsetHolder {
    public int left;
    public int top;
    public Object buffer;
    public int limit;

    public ViewOffsetHolder() {
        // Creates the shared instance on first use.
        if (SharedInstance.instance == null) {
            SharedInstance.instance = new SharedInstance();
        }
    }

    public int readShort(int p) {
        if(p < this.limit) {
            // With left 4 and p 2 the short is read at buffer index 6; p at or past limit returns
            // 0.
            return ((ByteBuffer)this.buffer).getShort(this.left + p);
        }
        return 0;
    }

    public void realign() {
        int v = this.limit;
        View v1 = (View)this.buffer;
        I_2.k(v - (v1.getTop() - this.top), v1);
        I_2.j(0 - (v1.getLeft() - this.left), v1);
    }

    public ViewOffsetHolder(int i) {}
}
