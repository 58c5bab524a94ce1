package cc.sylerel.framework.recharge;

import java.util.ArrayList;

/**
 * The pay channels the server offered for the current order.
 */
public class AkPayChannelList {

    private static ArrayList<String> serverPayList = new ArrayList<>();

    public static void setServerPayList(ArrayList<String> list) {
        // Keeps the caller's list itself, so later changes to that list show in the picker.
        serverPayList = list;
    }

    public static ArrayList<String> getServerPayList() {
        return serverPayList;
    }
}
