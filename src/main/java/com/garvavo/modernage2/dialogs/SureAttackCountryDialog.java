/*
 * Asks the player to confirm an attack on a country named by the country id in the arguments,
 * alongside a personage image. Both outcomes run callbacks looked up in StorageListener by ids
 * passed in the arguments. Confirming first closes any open AttackDialog and then runs the confirm
 * callback. Both buttons are restyled green at 35 dp high.
 */
package com.garvavo.modernage2.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.enums.AppLocale;
import com.garvavo.modernage2.enums.DialogImageType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class SureAttackCountryDialog extends BaseDialog {

	/**
	 * Keys of callbacks registered in StorageListener; they are read from the arguments in
	 * onCreateView.
	 */
	private int idConfirm;
	private int idNegative;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		create(inflater, DialogImageType.PERSONAGE.get(0.52f, 0.6f), R.layout.dialog_sure_attack_country);

		setTextYesNoButton(R.string.help_title_meetings, R.string.attack_dialog_btn_title_attack);
		// When no resId is passed, the military personage is shown.
		setBasePersonage(arguments.getInt("resId", PersonageRacesType.getMilitary()));

		((OpenSansTextView) view.findViewById(R.id.messageInfo)).setText(
				GameEngineController.getString(R.string.confirmation_dialog_message_attack_country,
				ResByName.stringById(BundleUtil.getCountryId(arguments)))
		);

		idConfirm = arguments.getInt("idConfirm");
		// Without an idNegative argument the key falls back to 0.
		idNegative = arguments.getInt("idNegative", 0);

		noButton.setOnClickListener(v -> {
			// The negative choice is also delivered through the onPositive method, but of the
			// listener stored under idNegative.
			StorageListener.get(idNegative).onPositive();
			dismiss();
		});

		yesButton.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {
				// The callbacks run only while the dialog is attached.
				if (isAdded()) {
					// An open AttackDialog is closed before the confirm callback runs.
					BaseDialog dialog = UpdatesListener.getDialogByType(AttackDialog.class);
					if (dialog != null) {
						dialog.dismiss();
					}
					StorageListener.get(idConfirm).onPositive();
					dismiss();
				}
			}
		});

		// The AppLocale.IN locale gets a fixed label on the negative button.
		if (LocaleManager.getAppLocale() == AppLocale.IN) {
			noButton.setText("PBB");
		}

		noButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_green));
		noButton.setTextColor(GameEngineController.getColor(R.color.color_white));
		// Only the negative button gets a stroke border.
		noButton.setStrokeColor(GameEngineController.getColor(R.color.color_text_green_border));
		noButton.setStrokeWidth(1);
		final ViewGroup.LayoutParams noButtonParams = noButton.getLayoutParams();
		noButtonParams.height = GameEngineController.getDp(35);
		noButton.setLayoutParams(noButtonParams);

		yesButton.setBackground(GameEngineController.getDrawable(R.drawable.ic_bn_standard_green));
		yesButton.setTextColor(GameEngineController.getColor(R.color.color_white));
		final ViewGroup.LayoutParams yesButtonParams = yesButton.getLayoutParams();
		yesButtonParams.height = GameEngineController.getDp(35);
		yesButton.setLayoutParams(yesButtonParams);

		return view;
	}

}
