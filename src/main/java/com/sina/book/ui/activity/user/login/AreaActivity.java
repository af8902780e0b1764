/*
 * Shows a one-screen picker of countries and regions with their dialling codes, marks the row
 * whose code equals the "code" extra it was started with, and hands the chosen code back to the
 * caller. initData fills a fixed list, a RecyclerView adapter draws each row and moves the check
 * mark on tap, and the finish override returns whatever code is selected at that moment. The
 * selectedCode field is the only state that binding, tap handling and the result share.
 */
package com.sina.book.ui.activity.user.login;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.entity.user.KeyValue;
import com.sina.book.useraction.newactionlog.ActionLogger;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 地区选择界面
 */
public class AreaActivity extends BaseActivity {

    /**
     * View fields are package-visible, not private, because AreaActivity_ViewBinding assigns them
     * directly when the layout is bound.
     */
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.list_area)
    RecyclerView areaRecycler; //列表

    /**
     * Display order is insertion order in initData. The list is not sorted and is not searched;
     * matching is done per row while binding.
     */
    private List<KeyValue> areas;  //区号列表

    /**
     * Read by the row binder to place the check mark, written by row taps, and sent back in
     * finish. The "" start value is replaced in initData by the incoming extra.
     */
    private String selectedCode = "";   //默认选中区号
    /**
     * Package-visible so the anonymous subclass and the activity share one instance; its rows
     * close over selectedCode.
     */
    RcQuickAdapter<KeyValue> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_area;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("选择地区");
        // INVISIBLE rather than GONE keeps the icon's space, so the centred title stays where it
        // would be with the icon shown.
        titlebarIvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        // getStringExtra gives null when the caller passes no "code" extra. Then no row's equals
        // check matches, no row is checked, and finish returns null unless the user taps a row.
        selectedCode = getIntent().getStringExtra("code");
        // The list is rebuilt from scratch on each initData call, so entries are never doubled.
        areas = new ArrayList<>();
        // Each entry holds the text for the alphabet column, the display name, and the dialling
        // code in extra. Only the extra is compared and returned.
        areas.add(new KeyValue("AO", "安哥拉", "244"));
        areas.add(new KeyValue("AF", "阿富汗", "93"));
        areas.add(new KeyValue("AL", "阿尔巴尼亚", "355"));
        areas.add(new KeyValue("DZ", "阿尔及利亚", "213"));
        areas.add(new KeyValue("AD", "安道尔共和国", "376"));
        areas.add(new KeyValue("AI", "安圭拉岛", "1264"));
        areas.add(new KeyValue("AG", "安提瓜和巴布达", "1268"));
        areas.add(new KeyValue("AR", "阿根廷", "54"));
        areas.add(new KeyValue("AM", "亚美尼亚", "374"));
        areas.add(new KeyValue("", "阿森松", "247"));
        areas.add(new KeyValue("AU", "澳大利亚", "61"));
        areas.add(new KeyValue("AT", "奥地利", "43"));
        areas.add(new KeyValue("AZ", "阿塞拜疆", "994"));
        areas.add(new KeyValue("BS", "巴哈马", "1242"));
        areas.add(new KeyValue("BH", "巴林", "973"));
        areas.add(new KeyValue("BD", "孟加拉国", "880"));
        areas.add(new KeyValue("BB", "巴巴多斯", "1246"));
        areas.add(new KeyValue("BY", "白俄罗斯", "375"));
        areas.add(new KeyValue("BE", "比利时", "32"));
        areas.add(new KeyValue("BZ", "伯利兹", "501"));
        areas.add(new KeyValue("BJ", "贝宁", "229"));
        areas.add(new KeyValue("BM", "百慕大群岛", "1441"));
        areas.add(new KeyValue("BO", "玻利维亚", "591"));
        areas.add(new KeyValue("BW", "博茨瓦纳", "267"));
        areas.add(new KeyValue("BR", "巴西", "55"));
        areas.add(new KeyValue("BN", "文莱", "673"));
        areas.add(new KeyValue("BG", "保加利亚", "359"));
        areas.add(new KeyValue("BF", "布基纳法索", "226"));
        areas.add(new KeyValue("MM", "缅甸", "95"));
        areas.add(new KeyValue("BI", "布隆迪", "257"));
        areas.add(new KeyValue("CM", "喀麦隆", "237"));
        // Codes are not unique. Canada and the United States both use "1", and Kazakhstan and
        // Russia both use "7". Tapping Canada sets selectedCode to "1", and both the Canada and
        // United States rows then show the check mark.
        areas.add(new KeyValue("CA", "加拿大", "1"));
        areas.add(new KeyValue("", "开曼群岛", "1345"));
        areas.add(new KeyValue("CF", "中非共和国", "236"));
        areas.add(new KeyValue("TD", "乍得", "235"));
        areas.add(new KeyValue("CL", "智利", "56"));
        areas.add(new KeyValue("CN", "中国", "86"));
        areas.add(new KeyValue("CO", "哥伦比亚", "57"));
        areas.add(new KeyValue("CG", "刚果", "242"));
        areas.add(new KeyValue("CK", "库克群岛", "682"));
        areas.add(new KeyValue("CR", "哥斯达黎加", "506"));
        areas.add(new KeyValue("CU", "古巴", "53"));
        areas.add(new KeyValue("CY", "塞浦路斯", "357"));
        areas.add(new KeyValue("CZ", "捷克", "420"));
        areas.add(new KeyValue("DK", "丹麦", "45"));
        areas.add(new KeyValue("DJ", "吉布提", "253"));
        areas.add(new KeyValue("DO", "多米尼加共和国", "1809"));
        areas.add(new KeyValue("EC", "厄瓜多尔", "593"));
        areas.add(new KeyValue("EG", "埃及", "20"));
        areas.add(new KeyValue("SV", "萨尔瓦多", "503"));
        areas.add(new KeyValue("EE", "爱沙尼亚", "372"));
        areas.add(new KeyValue("ET", "埃塞尔比亚", "251"));
        areas.add(new KeyValue("FJ", "斐济", "679"));
        areas.add(new KeyValue("FI", "芬兰", "358"));
        areas.add(new KeyValue("FR", "法国", "33"));
        areas.add(new KeyValue("GF", "法属圭亚那", "594"));
        areas.add(new KeyValue("GA", "加蓬", "241"));
        areas.add(new KeyValue("GM", "冈比亚", "220"));
        areas.add(new KeyValue("GE", "格鲁吉亚", "995"));
        areas.add(new KeyValue("DE", "德国", "49"));
        areas.add(new KeyValue("GH", "加纳", "233"));
        areas.add(new KeyValue("GI", "直布罗陀", "350"));
        areas.add(new KeyValue("GR", "希腊", "30"));
        areas.add(new KeyValue("GD", "格林纳达", "1473"));
        areas.add(new KeyValue("GU", "关岛", "1671"));
        areas.add(new KeyValue("GT", "危地马拉", "502"));
        areas.add(new KeyValue("GN", "几内亚", "224"));
        areas.add(new KeyValue("GY", "圭亚那", "592"));
        areas.add(new KeyValue("HT", "海地", "509"));
        areas.add(new KeyValue("HN", "洪都拉斯", "504"));
        areas.add(new KeyValue("HK", "香港", "852"));
        areas.add(new KeyValue("HU", "匈牙利", "36"));
        areas.add(new KeyValue("IS", "冰岛", "354"));
        areas.add(new KeyValue("IN", "印度", "91"));
        areas.add(new KeyValue("ID", "印度尼西亚", "62"));
        areas.add(new KeyValue("IR", "伊朗", "98"));
        areas.add(new KeyValue("IQ", "伊拉克", "964"));
        areas.add(new KeyValue("IE", "爱尔兰", "353"));
        areas.add(new KeyValue("IL", "以色列", "972"));
        areas.add(new KeyValue("IT", "意大利", "39"));
        areas.add(new KeyValue("", "科特迪瓦", "225"));
        areas.add(new KeyValue("JM", "牙买加", "1876"));
        areas.add(new KeyValue("JP", "日本", "81"));
        areas.add(new KeyValue("JO", "约旦", "962"));
        areas.add(new KeyValue("KH", "柬埔寨", "855"));
        areas.add(new KeyValue("KZ", "哈萨克斯坦", "7"));
        areas.add(new KeyValue("KE", "肯尼亚", "254"));
        areas.add(new KeyValue("KR", "韩国", "82"));
        areas.add(new KeyValue("KW", "科威特", "965"));
        areas.add(new KeyValue("KG", "吉尔吉斯坦", "996"));
        areas.add(new KeyValue("LA", "老挝", "856"));
        areas.add(new KeyValue("LV", "拉脱维亚", "371"));
        areas.add(new KeyValue("LB", "黎巴嫩", "961"));
        areas.add(new KeyValue("LS", "莱索托", "266"));
        areas.add(new KeyValue("LR", "利比里亚", "231"));
        areas.add(new KeyValue("LY", "利比亚", "218"));
        areas.add(new KeyValue("LI", "列支敦士登", "423"));
        areas.add(new KeyValue("LT", "立陶宛", "370"));
        areas.add(new KeyValue("LU", "卢森堡", "352"));
        areas.add(new KeyValue("MO", "澳门", "853"));
        areas.add(new KeyValue("MG", "马达加斯加", "261"));
        areas.add(new KeyValue("MW", "马拉维", "265"));
        areas.add(new KeyValue("MY", "马来西亚", "60"));
        areas.add(new KeyValue("MV", "马尔代夫", "960"));
        areas.add(new KeyValue("ML", "马里", "223"));
        areas.add(new KeyValue("MT", "马耳他", "356"));
        areas.add(new KeyValue("", "马里亚那群岛", "1670"));
        areas.add(new KeyValue("", "马提尼克", "596"));
        areas.add(new KeyValue("MU", "毛里求斯", "230"));
        areas.add(new KeyValue("MX", "墨西哥", "52"));
        areas.add(new KeyValue("MD", "摩尔多瓦", "373"));
        areas.add(new KeyValue("MC", "摩纳哥", "377"));
        areas.add(new KeyValue("MN", "蒙古", "976"));
        areas.add(new KeyValue("MS", "蒙特塞拉特岛", "1664"));
        areas.add(new KeyValue("MA", "摩洛哥", "212"));
        areas.add(new KeyValue("MZ", "莫桑比克", "258"));
        areas.add(new KeyValue("NA", "纳米比亚", "264"));
        areas.add(new KeyValue("NR", "瑙鲁", "674"));
        areas.add(new KeyValue("NP", "尼泊尔", "977"));
        areas.add(new KeyValue("", "荷属安地列斯", "599"));
        areas.add(new KeyValue("NL", "荷兰", "31"));
        areas.add(new KeyValue("NZ", "新西兰", "64"));
        areas.add(new KeyValue("NI", "尼加拉瓜", "505"));
        areas.add(new KeyValue("NE", "尼日尔", "227"));
        areas.add(new KeyValue("NG", "尼日利亚", "234"));
        areas.add(new KeyValue("KP", "朝鲜", "850"));
        areas.add(new KeyValue("NO", "挪威", "47"));
        areas.add(new KeyValue("OM", "阿曼", "968"));
        areas.add(new KeyValue("PK", "巴基斯坦", "92"));
        areas.add(new KeyValue("PA", "巴拿马", "507"));
        areas.add(new KeyValue("PG", "巴布亚新几内亚", "675"));
        areas.add(new KeyValue("PY", "巴拉圭", "595"));
        areas.add(new KeyValue("PE", "秘鲁", "51"));
        areas.add(new KeyValue("PH", "菲律宾", "63"));
        areas.add(new KeyValue("PL", "波兰", "48"));
        areas.add(new KeyValue("PF", "法属波利尼西亚", "689"));
        areas.add(new KeyValue("PT", "葡萄牙", "351"));
        areas.add(new KeyValue("PR", "波多黎各", "1787"));
        areas.add(new KeyValue("QA", "卡塔尔", "974"));
        areas.add(new KeyValue("", "留尼旺", "262"));
        areas.add(new KeyValue("RO", "罗马尼亚", "40"));
        areas.add(new KeyValue("RU", "俄罗斯", "7"));
        areas.add(new KeyValue("LC", "圣卢西亚", "1758"));
        areas.add(new KeyValue("VC", "圣文森特岛", "1784"));
        areas.add(new KeyValue("", "东萨摩亚", "684"));
        areas.add(new KeyValue("", "西萨摩亚", "685"));
        areas.add(new KeyValue("SM", "圣马力诺", "378"));
        areas.add(new KeyValue("ST", "圣多美和普林西比", "239"));
        areas.add(new KeyValue("SA", "沙特阿拉伯", "966"));
        areas.add(new KeyValue("SN", "塞内加尔", "221"));
        areas.add(new KeyValue("SC", "塞舌尔", "248"));
        areas.add(new KeyValue("SL", "塞拉利昂", "232"));
        areas.add(new KeyValue("SG", "新加坡", "65"));
        areas.add(new KeyValue("SK", "斯洛伐克", "421"));
        areas.add(new KeyValue("SI", "斯洛文尼亚", "386"));
        areas.add(new KeyValue("SB", "所罗门群岛", "677"));
        areas.add(new KeyValue("SO", "索马里", "252"));
        areas.add(new KeyValue("ZA", "南非", "27"));
        areas.add(new KeyValue("ES", "西班牙", "34"));
        areas.add(new KeyValue("LK", "斯里兰卡", "94"));
        areas.add(new KeyValue("SD", "苏丹", "249"));
        areas.add(new KeyValue("SR", "苏里南", "597"));
        areas.add(new KeyValue("SZ", "斯威士兰", "268"));
        areas.add(new KeyValue("SE", "瑞典", "46"));
        areas.add(new KeyValue("CH", "瑞士", "41"));
        areas.add(new KeyValue("SY", "叙利亚", "963"));
        areas.add(new KeyValue("TW", "台湾省", "886"));
        areas.add(new KeyValue("TJ", "塔吉克斯坦", "992"));
        areas.add(new KeyValue("TZ", "坦桑尼亚", "255"));
        areas.add(new KeyValue("TH", "泰国", "66"));
        areas.add(new KeyValue("TG", "多哥", "228"));
        areas.add(new KeyValue("TO", "汤加", "676"));
        areas.add(new KeyValue("TT", "特立尼达和多巴哥", "1868"));
        areas.add(new KeyValue("TN", "突尼斯", "216"));
        areas.add(new KeyValue("TR", "土耳其", "90"));
        areas.add(new KeyValue("TM", "土库曼斯坦", "993"));
        areas.add(new KeyValue("UG", "乌干达", "256"));
        areas.add(new KeyValue("UA", "乌克兰", "380"));
        areas.add(new KeyValue("AE", "阿拉伯联合酋长国", "971"));
        areas.add(new KeyValue("GB", "英国", "44"));
        areas.add(new KeyValue("US", "美国", "1"));
        areas.add(new KeyValue("UY", "乌拉圭", "598"));
        areas.add(new KeyValue("UZ", "乌兹别克斯坦", "998"));
        areas.add(new KeyValue("VE", "委内瑞拉", "58"));
        areas.add(new KeyValue("VN", "越南", "84"));
        areas.add(new KeyValue("YE", "也门", "967"));
        areas.add(new KeyValue("YU", "南斯拉夫", "381"));
        areas.add(new KeyValue("ZW", "津巴布韦", "263"));
        areas.add(new KeyValue("ZR", "扎伊尔", "243"));
        areas.add(new KeyValue("ZM", "赞比亚", "260"));


        // convert runs each time a row is bound or rebound, so the check mark and click listener
        // are set again from the current selectedCode on every redraw.
        adapter = new RcQuickAdapter<KeyValue>(context, R.layout.item_area, areas) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, final KeyValue item) {
                helper.getTextView(R.id.text_area_alphabet).setText(item.getKey());
                helper.getTextView(R.id.text_area_name).setText(item.getValue());
                // The comparison runs on the item's code, with selectedCode as the argument, so a
                // null selectedCode gives false and not an exception.
                if (item.getExtra().equals(selectedCode)) {
                    helper.getImageView(R.id.img_checked).setVisibility(View.VISIBLE);
                } else {
                    helper.getImageView(R.id.img_checked).setVisibility(View.INVISIBLE);
                }

                // The listener replaces the one from the row's previous binding and captures this
                // row's item. A tap only changes the selection; it does not close the screen.
                helper.itemView.setOnClickListener(view -> {
                    selectedCode = item.getExtra();
                    // Every visible row rebinds, which clears the old check mark and sets the new
                    // one. With the shared codes above, more than one row can end up checked.
                    notifyDataSetChanged();
                });


            }
        };
        // Vertical, not reversed: rows appear top to bottom in list order.
        areaRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        areaRecycler.setAdapter(adapter);
    }

    @OnClick({R.id.titlebar_iv_left})
    public void onClick(View view) {

        // Only the left title-bar icon is wired to this handler, so the default branch does
        // nothing.
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                // Leaving this way goes through the finish override below, so the current
                // selection is still returned.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Any call to finish on this activity, not only the title-bar one, returns the selection.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("code", selectedCode);
        // The result code is 4098, and the caller must check for that value to read the "code"
        // extra. It may be null, as noted for initData.
        setResult(4098, intent);
        // setResult must run before super.finish; after the activity finishes, the result is no
        // longer delivered.
        super.finish();
    }
}
