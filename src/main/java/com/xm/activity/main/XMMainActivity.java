/*
 * Main screen with four bottom tabs over one content area. Each tab click routes to setSelection.
 * That method ignores a tab already marked selected, clears all four buttons and opens a fragment
 * transaction animated by the direction of the move. It then hides the device list, marks the new
 * tab and commits. Only the first tab has a fragment: the device list is added on its first
 * selection and shown again later, so the other three tabs leave it hidden. The title bar's right
 * button opens the QR router setup screen.
 */
package com.xm.activity.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xm.activity.base.XMBaseActivity;
import com.xm.activity.base.XMBasePresenter;
import com.xm.activity.device.router.view.SetDevToRouterByQrCodeActivity;
import com.xm.activity.main.devlist.view.XMDeviceListFragment;
import com.xm.ui.widget.ButtonCheck;
import com.xm.ui.widget.XTitleBar;

import demo.xm.com.libxmfunsdk.R;

/**
 * 主页面
 */
public class XMMainActivity extends XMBaseActivity {

    private static final int BOTTOM_TAB_ONE = 0;    //底部tab的位置0
    private static final int BOTTOM_TAB_TWO = 1;    //底部tab的位置1
    private static final int BOTTOM_TAB_THREE = 2;  //底部tab的位置2
    private static final int BOTTOM_TAB_FOUR = 3;   //底部tab的位置3
    private Fragment fragmentDeviceList;            //设备列表的Fragment
    private ButtonCheck btnDevice;                  //设备按键
    private ButtonCheck btnMedia;                   //媒体按键
    private ButtonCheck btnCloud;                   //云服务按键
    private ButtonCheck btnLocal;                   //本地按键
    private XTitleBar xbTitle;
    private FragmentManager fragmentManager;        //Fragment的管理类
    /**
     * Starts at 0, so the first setSelection call compares tab 0 with tab 0.
     */
    private int curSelItem;                         //当前被选中的Tab的位置

    @Override
    public XMBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_activity_main);
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化View。
     */
    private void initView() {
        btnDevice = findViewById(R.id.devicelist);
        btnMedia = findViewById(R.id.media);
        btnCloud = findViewById(R.id.cloudserver);
        btnLocal = findViewById(R.id.personal);
        xbTitle = findViewById(R.id.xb_main_title);
    }

    private void initListener(){
        xbTitle.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                turnToActivity(SetDevToRouterByQrCodeActivity.class);
            }
        });
        // setSelection sets the tab values itself, so the buttons are not left to flip.
        final ButtonCheck[] tabs = {btnDevice, btnMedia, btnCloud, btnLocal};
        for (int i = 0; i < tabs.length; i++) {
            // Copied to a final local so each anonymous listener keeps its own tab index.
            final int index = i;
            tabs[i].setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
                @Override
                public boolean onButtonClick(ButtonCheck bc, boolean bBeforeChecked) {
                    setSelection(index);
                    return false;
                }
            });
        }
    }

    /**
     * 初始化数据。
     */
    private void initData() {
        fragmentManager = getSupportFragmentManager();
        // fragmentManager must be set before setSelection, which begins a transaction with it.
        setSelection(BOTTOM_TAB_ONE);
    }

    /**
     * 切换fragment布局
     */
    private void setSelection(int index) {
        // A button value of 1 marks the selected tab; returning here skips the transaction and
        // animation for a repeated click.
        if (index == BOTTOM_TAB_ONE && btnDevice.getBtnValue() == 1)
            return;
        if (index == BOTTOM_TAB_TWO && btnMedia.getBtnValue() == 1)
            return;
        if (index == BOTTOM_TAB_THREE && btnCloud.getBtnValue() == 1)
            return;
        if (index == BOTTOM_TAB_FOUR && btnLocal.getBtnValue() == 1)
            return;
        clearSelection();
        // Receives curSelItem before it is overwritten below, so the animation reflects the move
        // from the previous tab.
        FragmentTransaction fragmentTransaction = getTransaction(curSelItem, index);
        // Hiding first and then, for tab one, showing or adding in the same transaction leaves the
        // device list visible only on that tab.
        hideFragments(fragmentTransaction);
        curSelItem = index;
        switch (index) {
            case BOTTOM_TAB_ONE:
                btnDevice.setBtnValue(1);
                // Created once and kept in the field; later selections reuse the same instance.
                if (fragmentDeviceList == null) {
                    fragmentDeviceList = new XMDeviceListFragment();
                    fragmentTransaction.add(R.id.content, fragmentDeviceList);
                } else {
                    fragmentTransaction.show(fragmentDeviceList);
                }
                break;
            case BOTTOM_TAB_TWO:
                btnMedia.setBtnValue(1);
                break;
            case BOTTOM_TAB_THREE:
                btnCloud.setBtnValue(1);
                break;
            case BOTTOM_TAB_FOUR:
                btnLocal.setBtnValue(1);
                break;
            default:
                break;
        }
        // The hide, show and add steps apply together on commit.
        fragmentTransaction.commit();
    }

    /**
     * 恢复所有的ButtonCheck为未选中状态
     */
    private void clearSelection() {
        btnDevice.setBtnValue(0);
        btnMedia.setBtnValue(0);
        btnCloud.setBtnValue(0);
        btnLocal.setBtnValue(0);
    }

    /**
     * 获取FragmentTransaction
     *
     * @param oldSelItem 原选中的Tab
     * @param curSelItem 当前选中的Tab
     */
    private FragmentTransaction getTransaction(int oldSelItem, int curSelItem) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A move to a higher index, e.g. 0 to 2, slides in from the right and out to the left.
        // Equal or lower indices, including the initial 0 to 0, use the reverse pair.
        if (oldSelItem < curSelItem) {
            fragmentTransaction.setCustomAnimations(R.anim.quick_right_in, R.anim.quick_left_out);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.quick_left_in, R.anim.quick_right_out);
        }
        return fragmentTransaction;
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Null before the first visit to tab one, when there is nothing to hide.
        if (fragmentDeviceList != null) {
            fragmentTransaction.hide(fragmentDeviceList);
        }
    }
}
