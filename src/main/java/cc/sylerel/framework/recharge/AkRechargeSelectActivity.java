/*
 * Lists the server's pay channels in a plain list. setAkPayParam must be called before the
 * activity starts. A click stamps the param with the chosen channel and the current time, saves it
 * as pending under its order id, opens the server's pay URL in a view intent and finishes.
 */
package cc.sylerel.framework.recharge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.checkOrderId;

import java.util.List;

/**
 * Lists the server's pay channels; picking one opens that channel's pay page for the order and keeps the
 * order pending.
 */
public class AkRechargeSelectActivity extends Activity {

    /**
     * Static, so it outlives the activity and is the same object the caller set; the click
     * modifies it in place.
     */
    private static AkPayParam akPayParam;

    public static void setAkPayParam(AkPayParam param) {
        akPayParam = param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> channels = AkPayChannelList.getServerPayList();
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, channels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String channel = channels.get(position);
                akPayParam.setPayType(channel);
                akPayParam.setCreteTime(System.currentTimeMillis());
                // Saved before the pay page opens, so the order is already pending when the player
                // pays. checkOrderId.checkState later reports it and removes it once the server
                // marks it paid.
                checkOrderId.addOrderId(AkRechargeSelectActivity.this, akPayParam.getOrderID(), akPayParam);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PlatformConfig.getInstance().getData("server_url", "")
                        + "/pay?channel=" + channel + "&order=" + akPayParam.getOrderID())));
                finish();
            }
        });
        setContentView(listView);
    }
}
