package app.upnp;

import android.content.Context;
import android.util.Log;

import mj.d_2;

import pj.a_2;
import pj.b_2;
import qj.j_2;

import vj.n_2;

public abstract class AvTransportCallback extends d_2 {

    private final static String logTag = AvTransportCallback.class.getSimpleName();

    protected Context context;

    protected AvTransportCallback(n_2 upnpService, Context context) {
        // 3 * 60 * 60 = 10800 is passed to d_2.
        super(upnpService, 3 * 60 * 60);
        this.context = context;
    }

    @Override
    protected void m(b_2 e, j_2 subscription, Exception e1, String s) {
        Log.e(logTag, "AVTransportSubscriptionCallback failed.");
    }

    @Override
    protected void k(b_2 e, int i) {
    }

    @Override
    protected void i(b_2 e) {
    }

    /**
     * The context is cleared when the subscription ends, so later broadcasts through it fail and
     * are caught in the subclass.
     */
    @Override
    protected void e(b_2 e, a_2 reason, j_2 subscription) {
        context = null;
        Log.e(logTag, "ended");
    }
}
