/*
 * Shows an info dialog for the one space part type passed in the arguments: its large icon, title,
 * description, build time per module, and the per-day resource cost in a horizontal three-column
 * grid. When the adapter reports resources the player lacks, a sentence listing them in red with
 * small icons is shown. onDayChanged recomputes the build time and cost rows and shows or hides
 * that sentence. Two static helpers build the text: buildRequiredResourcesText makes the spanned
 * list, and applyTemplateWithSpans puts it into a string resource at %s while keeping the spans,
 * which would be lost if the text were formatted as a plain String.
 */
package com.garvavo.modernage2.dialogs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.adapters.ResourceCostAdapter;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.SpaceBuildingController;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.factories.SpaceBuildingFactory;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.CostBuild;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class SpacePartsDialogInfo extends BaseDialog implements OnDayChanged {

    /**
     * The arguments must hold a SpacePartsType under this key; onCreateView casts it and uses it
     * right away, so a missing value fails there.
     */
    public static final String ARGUMENT_SPACE_PARTS_TYPE = "SpacePartsType";

    /**
     * Kept as a field so onDayChanged can update the build time text.
     */
    OpenSansTextView stringPerDayCount;
    SpacePartsType spacePartsType;
    private ResourceCostAdapter adapter;
    /**
     * Looked up once and reused on every day change together with the newly computed build time.
     */
    private CostBuild costBuild;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create(inflater, DialogImageType.BUILD_CONSTRUCT.get(0.52f, 0.50F), R.layout.dialog_space_modules_info);

        closeDialog.setVisibility(View.VISIBLE);

        this.spacePartsType = (SpacePartsType) this.arguments.getSerializable(ARGUMENT_SPACE_PARTS_TYPE);
        ImageView imageBig = view.findViewById(R.id.typeDraftImage);
        imageBig.setImageResource(this.spacePartsType.iconBig);
        OpenSansTextView title = view.findViewById(R.id.typeName);
        title.setText(this.spacePartsType.title);
        OpenSansTextView viewConst2 = view.findViewById(R.id.viewConst2);
        viewConst2.setText(R.string.dialog_need_resource_for_one_day);
        OpenSansTextView viewConst3 = view.findViewById(R.id.viewConst3);
        viewConst3.setText(this.spacePartsType.descript);
        String timePerModule = view.getContext().getString(R.string.time_per_module);
        OpenSansTextView timePerModuleTitle = view.findViewById(R.id.stringPerDayText);
        timePerModuleTitle.setText(timePerModule.concat(":"));
        stringPerDayCount = view.findViewById(R.id.stringPerDayCount);
        BigDecimal buildTime = SpaceBuildingController.getBuildTime(spacePartsType);
        stringPerDayCount.setText(NumberHelp.get(buildTime, 3));
        ImageView viewConstIcon = view.findViewById(R.id.stringPerDayIcon);
        viewConstIcon.setImageResource(R.drawable.ic_meeting_clock);

        // The cost table is keyed by part type.
        costBuild = SpaceBuildingFactory.getSpacePartsCost().get(this.spacePartsType);

        adapter = new ResourceCostAdapter();
        adapter.setElementsUIType(true);
        // Cost rows are derived from the part's cost and its build time, with the count then set
        // to one.
        adapter.addResourceByDay(costBuild, buildTime);
        adapter.setCount(BigDecimal.ONE);
        recyclerView = view.findViewById(R.id.resourceRecView);
        recyclerView.setItemAnimator(null);
        adapter.setRecyclerView(recyclerView, 2, ResourceCostAdapter.LayoutMode.HORIZONTAL_GRID_3);

        // The warning is made visible only when something is missing; otherwise the view keeps
        // whatever visibility the layout gives it.
        List<ResourceCostAdapter.ResourceCost> needed = adapter.needResourcesList();
        if (!needed.isEmpty()) {
            OpenSansTextView missingTextView = view.findViewById(R.id.viewConst4);
            missingTextView.setVisibility(View.VISIBLE);
            missingTextView.setText(applyTemplateWithSpans(R.string.production_space_not_enough_resources_dialog, buildRequiredResourcesText(needed)));
        }

        ((ConstraintLayout.LayoutParams) closeDialog.getLayoutParams()).setMargins(0, GameEngineController.getDp(6), GameEngineController.getDp(10), 0);
        attachViewTreeObserverToDialog(
                35, 0.95, R.id.typeName, R.id.resourceRecView, R.id.viewConst2, R.id.viewConst4, R.id.layoutPower, R.id.typeDraftImage, R.id.viewConst3
                );
        return view;
    }

    @Override
    public void onDayChanged(Date date) {
        // Leaves early once the fragment is detached, so no view or context is used after that.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        GameEngineController.runOnUiThread(() -> {
            BigDecimal newBuildTime = SpaceBuildingController.getBuildTime(spacePartsType);
            stringPerDayCount.setText(NumberHelp.get(newBuildTime, 3));
            // Old rows are cleared first, otherwise the re-added cost rows would be duplicated.
            adapter.removeAllResources();
            adapter.addResourceByDay(costBuild, newBuildTime);
            adapter.setCount(BigDecimal.ONE);
            List<ResourceCostAdapter.ResourceCost> neededNow = adapter.needResourcesList();
            OpenSansTextView missingTextView = view.findViewById(R.id.viewConst4);
            if (!neededNow.isEmpty()) {
                missingTextView.setVisibility(View.VISIBLE);
                missingTextView.setText(applyTemplateWithSpans(R.string.production_space_not_enough_resources_dialog, buildRequiredResourcesText(neededNow)));
            } else {
                // Unlike onCreateView, this path also hides the warning once resources are
                // sufficient again.
                missingTextView.setVisibility(View.GONE);
            }
        });
    }

    public static CharSequence buildRequiredResourcesText(List<ResourceCostAdapter.ResourceCost> needed) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        int red = GameEngineController.getColor(R.color.color_text_red);
        int iconSizePx = GameEngineController.getDp(16);

        // Entries are joined by a comma and a no-break space. Each becomes its red name, a
        // no-break space, then an icon and another no-break space, so for A and B the result is "A
        // ⎵[icon]⎵,⎵B ⎵[icon]⎵" with names and icons kept on one line.
        for (int i = 0; i < needed.size(); i++) {
            ResourceCostAdapter.ResourceCost r = needed.get(i);
            if (i > 0) {
                ssb.append(",\u00A0");
            }

            // The resource's type string selects the fossil type that supplies both the display
            // title and the icon.
            FossilBuildingType fossilType = FossilBuildingType.fromString(r.type);
            String resName = GameEngineController.getString(fossilType.getTitle());

            int nameStart = ssb.length();
            ssb.append(resName);
            // Exclusive-exclusive spans do not grow when more text is appended, so the red colour
            // stays on the name only.
            ssb.setSpan(new ForegroundColorSpan(red), nameStart, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append("\u00A0");

            Drawable icon = GameEngineController.getDrawable(fossilType.resourceIcon);

            if (icon != null) {
                // ImageSpan draws at the drawable's bounds, so the icon is fixed to a 16 dp square
                // before it is inserted.
                icon.setBounds(0, 0, iconSizePx, iconSizePx);
                int spanStart = ssb.length();
                // A single placeholder character is appended and then covered by the image span;
                // the trailing no-break space is added only when an icon exists.
                ssb.append(" ");
                ssb.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), spanStart, spanStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("\u00A0");
            }
        }

        return ssb;
    }

    public static CharSequence applyTemplateWithSpans(int titleResId, CharSequence resourcesText) {
        String template = GameEngineController.getString(titleResId);
        // Only the first "%s" is replaced. A template without one is returned as is, and the
        // resources text is dropped.
        int idx = template.indexOf("%s");
        if (idx < 0) return template;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(template, 0, idx);
        ssb.append(resourcesText);
        // Skipping idx + 2 leaves out the two characters of "%s"; for a template like "Need %s."
        // the result is "Need " + list + ".".
        ssb.append(template, idx + 2, template.length());
        return ssb;
    }

}
