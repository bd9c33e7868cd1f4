/*
 * Forwards a(vX, vY, timeDelta) to the target in b when one is set, and otherwise does nothing.
 */
package uk.co.senab.photoview.a;

public final class g {
    public e_2 b;
    public boolean c;
    public int a = 0;

    public final void a(int vX, int vY, int timeDelta) {
        if (this.b != null) {
            this.b.a(vX, vY, timeDelta);
        }
    }
}
