/*
 * Binds a grid of shortcut cards two per row. Each adapter item is a list of one or two
 * ModuleBean, and each bean fills a square background picture, a small icon and a name. Tapping a
 * card opens that bean's target through Go2Util, using its module id and outlink.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modappsstyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.List;
import java.util.Map;

public class ModAppStyle10Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    private Map<String, String> module_data;
    /**
     * Side length of each square card, sized so that two cards plus a 34 margin fill the screen
     * width.
     */
    private int picWidth;

    public ModAppStyle10Adapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);

        // For example, with Variable.WIDTH 1080 and Util.toDip(34) returning 102, each card is
        // (1080 - 102) / 2 = 489 wide and tall.
        picWidth = (Variable.WIDTH - Util.toDip(34)) / 2;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = inflater.inflate(R.layout.app10_item, null, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder viewHolder, int position, boolean isItem) {
        super.onBindViewHolder(viewHolder, position, isItem);
        // Each item must be a non-empty List of ModuleBean; the first element always fills the
        // left card.
        final List<ModuleBean> list = (List<ModuleBean>) items.get(position);

        final ModuleBean bean1 = list.get(0);
        ImageView bg1 = (ImageView) viewHolder.retrieveView(R.id.app10_bg1);
        // Sets the height directly so the background view is square before its image loads.
        bg1.getLayoutParams().height = picWidth;
        viewHolder.setImageView(R.id.app10_bg1, bean1.getIcon2(), picWidth, picWidth);
        viewHolder.setImageView(R.id.app10_icon1, bean1.getIcon1(), Util.toDip(30), Util.toDip(30));
        viewHolder.setTextView(R.id.app10_name1, bean1.getName());

        // Only a row of exactly two beans shows the right card; any other size hides it.
        if (list.size() == 2) {
            // A recycled holder may come from a one-bean row where this card was hidden, so it is
            // shown again here.
            viewHolder.setVisibility(R.id.app10_layout2, true);
            final ModuleBean bean2 = list.get(1);
            ImageView bg2 = (ImageView) viewHolder.retrieveView(R.id.app10_bg2);
            bg2.getLayoutParams().height = picWidth;
            viewHolder.setImageView(R.id.app10_bg2, bean2.getIcon2(), picWidth, picWidth);
            viewHolder.setImageView(R.id.app10_icon2, bean2.getIcon1(), Util.toDip(30), Util.toDip(30));
            viewHolder.setTextView(R.id.app10_name2, bean2.getName());

            viewHolder.setOnClickListener(R.id.app10_layout2, new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(bean2.getModule_id(), "", null), bean2.getOutlink(), "" , null);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the slot's space in the layout.
            viewHolder.setVisibility(R.id.app10_layout2, View.INVISIBLE);
        }

        // The left card's listener is replaced on every bind, so it opens the bean currently
        // shown.
        viewHolder.setOnClickListener(R.id.app10_layout1, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, Go2Util.join(bean1.getModule_id(), "", null), bean1.getOutlink(), "" , null);
            }
        });

    }
}
