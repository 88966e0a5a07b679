// Stand-in for a play-services task run when a client was signed out: the connection whose client it
// disconnects.
package receiver;

import com.google.android.gms.common.api.internal.E_2;

public final class SignOutTask {
    public final E_2 connection;

    public SignOutTask(E_2 connection) {
        this.connection = connection;
    }
}
