/*
 * The launcher: one tab per module of the configuration (assets/config.json, loaded by
 * BaseApplication). A list module shows its fragment; an app grid shows the other modules as
 * ModuleBean cards through its adapter. Started with a "sign" extra, it opens that module.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModAppStyle10Adapter;
import com.zenbefen.android.factory.adapter.ModAppsStyle9Adapter;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.StyleListDataParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        root.addView(tabs);
        content = new FrameLayout(this);
        content.setId(View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        for (final Map<String, String> module : ConfigureUtils.getModules()) {
            Button tab = new Button(this);
            tab.setText(module.get("name"));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(module);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
        }
        String sign = getIntent().getStringExtra("sign");
        show(TextUtils.isEmpty(sign) ? ConfigureUtils.getModules().get(0) : ConfigureUtils.getModuleData(sign));
    }

    private void show(Map<String, String> module) {
        String sign = module.get("sign");
        String type = module.get("module_id");
        content.removeAllViews();
        Fragment fragment = null;
        if ("ModStyleListStyle5".equals(type)) {
            fragment = new ModStyleListStyle5Fragment();
        } else if ("ModContributeStyle9".equals(type)) {
            fragment = new ModContributeStyle9Fragment();
        }
        if (fragment != null) {
            Bundle args = new Bundle();
            args.putString("sign", sign);
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
            return;
        }
        Fragment old = getFragmentManager().findFragmentById(content.getId());
        if (old != null) {
            getFragmentManager().beginTransaction().remove(old).commit();
        }
        ArrayList<ModuleBean> others = new ArrayList<>();
        for (Map<String, String> other : ConfigureUtils.getModules()) {
            if (!TextUtils.equals(sign, other.get("sign"))) {
                ModuleBean bean = new ModuleBean();
                bean.setName(other.get("name"));
                bean.setModule_id(other.get("sign"));
                bean.setOutlink(other.get("outlink"));
                // The configured picture is the grid cell's icon and the style-10 card's icon and background.
                String icon = ConfigureUtils.getUrl(other, "icon");
                bean.setIcon(icon);
                bean.setIcon1(icon);
                bean.setIcon2(icon);
                others.add(bean);
            }
        }
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new LinearLayoutManager(this));
        if ("ModAppStyle10".equals(type)) {
            ModAppStyle10Adapter adapter = new ModAppStyle10Adapter(this, sign);
            grid.setAdapter(adapter);
            adapter.appendData(StyleListDataParser.splitList(others, 2));
        } else {
            // The first two modules form a two-column row (cssid 1), the rest a four-column row.
            ArrayList<LifeModuleBean> rows = new ArrayList<>();
            rows.add(row(1, module.get("name"), others.subList(0, Math.min(2, others.size()))));
            rows.add(row(2, module.get("name"), others.subList(Math.min(2, others.size()), others.size())));
            ModAppsStyle9Adapter adapter = new ModAppsStyle9Adapter(this);
            grid.setAdapter(adapter);
            adapter.appendData(rows);
        }
        content.addView(grid);
    }

    private static LifeModuleBean row(int cssid, String name, List<ModuleBean> modules) {
        LifeModuleBean row = new LifeModuleBean();
        row.setCssid(cssid);
        row.setName(name);
        row.setModules(new ArrayList<>(modules));
        return row;
    }
}
