/*
 * Builds the list once in onCreateView from the device data center's list, with one row per device
 * showing its name and id on two lines. A tap starts the monitor screen and passes the tapped
 * device's id in the extra that XMBaseActivity hands to its presenter.
 */
package com.xm.activity.main.devlist.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.xm.activity.base.XMBaseActivity;
import com.xm.activity.device.monitor.view.XMMonitorActivity;

import java.util.ArrayList;
import java.util.List;

import demo.xm.com.libxmfunsdk.R;

/**
 * 设备列表：列出账号下的设备，点击打开实时预览
 */
public class XMDeviceListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xm_fragment_device_list, container, false);
        ListView lvDevList = view.findViewById(R.id.lv_dev_list);
        // The same list object feeds both the rows and the click handler, so a row's position
        // picks the device it shows; the rows are built only when the view is created.
        final List<XMDevInfo> devList = DevDataCenter.getInstance().getDevList();
        List<String> items = new ArrayList<>();
        for (XMDevInfo xmDevInfo : devList) {
            SDBDeviceInfo sdbDeviceInfo = xmDevInfo.getSdbDevInfo();
            items.add(sdbDeviceInfo.getDevName() + "\n" + sdbDeviceInfo.getDevId());
        }
        lvDevList.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, items));
        lvDevList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(getActivity(), XMMonitorActivity.class);
                // For example, a tap on the second row (position 1) sends that device's id, which
                // the monitor screen then shows as its title.
                intent.putExtra(XMBaseActivity.INTENT_DEV_ID, devList.get(position).getSdbDevInfo().getDevId());
                startActivity(intent);
            }
        });
        return view;
    }
}
