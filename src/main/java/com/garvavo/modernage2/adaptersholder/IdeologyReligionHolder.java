package com.garvavo.modernage2.adaptersholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.adapters.MenuIdeologyReligionAdapter.IdeologyReligionModel;
import com.garvavo.modernage2.databinding.RvItemMenuIdeologyReligionBinding;
import com.garvavo.modernage2.enums.IdeologyType;
import com.garvavo.modernage2.enums.ReligionType;
import com.garvavo.modernage2.factories.StringsFactory;

/**
 * Card of a religion or ideology: icon, title, bonus text, a mark on the current one and the
 * progress of a change under way (the last two come from the binding).
 */
public class IdeologyReligionHolder extends RecyclerView.ViewHolder {

    private final RvItemMenuIdeologyReligionBinding binding;

    public IdeologyReligionHolder(@NonNull RvItemMenuIdeologyReligionBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(IdeologyReligionModel model, int icon, String title, boolean isReligion) {
        binding.setReligionIdeology(model);
        binding.menuIcon.setImageResource(icon);
        binding.menuTitle.setText(title);
        binding.menuAccept.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
        if (isReligion) {
            StringsFactory.getReligionBonus(ReligionType.fromString(model.type()), binding.menuDescription, true);
        } else {
            StringsFactory.getIdeologyBonus(IdeologyType.fromString(model.type()), binding.menuDescription, true);
        }
        binding.executePendingBindings();
    }
}
