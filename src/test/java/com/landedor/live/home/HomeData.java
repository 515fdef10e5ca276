package com.landedor.live.home;

import com.google.gson.JsonObject;
import com.landedor.live.TestSupport.Peer;

/** Other users' actions on the stand-in server that the home tests start from. */
final class HomeData {

    private HomeData() {
    }

    /** The peer starts a live show and returns its id. */
    static String publish(Peer host, String desc) throws Exception {
        return host.call("/live/publishlive.php", "livedesc", desc, "livelocation", "Hangzhou")
                .getAsJsonObject().get("liveid").getAsString();
    }

    /** The peer buys 60 coins (the billing side reports the charge paid) and sends gifts in a live. */
    static void gift(Peer from, String liveid, String giftname, int giftnum) throws Exception {
        JsonObject charge = from.call("/pay/livepaycharge.php", "channel", "alipay", "amount", "600", "coin", "60")
                .getAsJsonObject();
        from.call("/pay/webhook", "order_no", charge.get("order_no").getAsString());
        from.call("/gift/giftpresent.php", "liveid", liveid, "giftname", giftname, "giftnum", String.valueOf(giftnum));
    }
}
