package com.garvavo.modernage2.adaptersholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.databinding.RvItemMenuIdeologyReligionBinding;

public class IdeologyReligionHolder extends RecyclerView.ViewHolder {

    public IdeologyReligionHolder(@NonNull RvItemMenuIdeologyReligionBinding binding) {
        super(binding.getRoot());
    }
}
