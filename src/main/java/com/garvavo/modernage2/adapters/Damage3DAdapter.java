/*
 * Lists recent damage messages during a 3D battle, reading directly from
 * GameController.ourInstance().getDamages() rather than keeping a copy. Each row shows the unit
 * icons, the destroyed count, and a red circle for the enemy or green for the player. Rows fade
 * out the further down the list they sit. deleteOldDamage removes the last entry of a given list
 * after five seconds and redraws, unless the current base activity is then MapActivity. Rows are
 * disabled, so the list is display-only.
 */
package com.garvavo.modernage2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.MapActivity;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.TimerController;
import com.garvavo.modernage2.gdx3DBattle.controllers.GameController;
import com.garvavo.modernage2.models.Damage;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.List;

public class Damage3DAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    public Damage3DAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With no GameController instance the list reports zero rows, so getItem and getView are
        // not asked for a position.
        if (GameController.ourInstance() != null) {
            return GameController.ourInstance().getDamages().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return GameController.ourInstance().getDamages().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so taps never select or activate a message.
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = view;
        // A layout is inflated only when no recycled row is passed in, and the child views are
        // looked up again on every call.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.damage_layout, viewGroup, false);
        }
        final Damage damage = GameController.ourInstance().getDamages().get(position);

        ImageView unitImage = rowView.findViewById(R.id.iconUnit);
        ImageView unitDefence = rowView.findViewById(R.id.smallUnitIcon);
        OpenSansTextView title = rowView.findViewById(R.id.messageTitle);
        OpenSansTextView valueDamage = rowView.findViewById(R.id.damageValue);
        ImageView background = rowView.findViewById(R.id.messageBackground);
        // Opacity drops by 20 percent per row: position 0 is 1.0, position 1 is 0.8 and position 4
        // is 0.2. Position 5 and beyond get 0 or less.
        float alpha = (100.0f - position * 20.0f) / 100.0f;
        unitImage.setImageResource(damage.getIconUnit());
        unitDefence.setImageResource(damage.getIconUnitDefence());
        background.setAlpha(alpha);
        unitImage.setAlpha(alpha);
        unitDefence.setAlpha(alpha);
        title.setAlpha(alpha);
        valueDamage.setAlpha(alpha);
        title.setText(GameEngineController.getString(R.string.title_units_destroyed, ""));
        valueDamage.setText(NumberHelp.get(damage.getCountDamage()));

        ImageView damageCircle = rowView.findViewById(R.id.damageCircle);
        // Enemy damage gets the red circle, and everything else the green player circle.
        if (damage.isOpponent()) {
            damageCircle.setImageResource(R.drawable.ic_damage_enemy_red);
        } else {
            damageCircle.setImageResource(R.drawable.ic_damage_player_green);
        }
        return rowView;
    }

    public void deleteOldDamage(final List<Damage> damages) {
        // The MapActivity check runs when the 5000 ms timer fires, not when the removal is
        // scheduled.
        TimerController.postDelayed(() -> {
            if (GameEngineController.getBase() instanceof MapActivity) {
                return;
            }
            GameEngineController.runOnUiThread(() -> {
                // The list is checked again on the UI thread, and each scheduled call removes at
                // most one element, the last one.
                if (!damages.isEmpty()) {
                    damages.remove(damages.size() -1);
                    notifyDataSetChanged();
                }
            });
        }, 5000);
    }
}
