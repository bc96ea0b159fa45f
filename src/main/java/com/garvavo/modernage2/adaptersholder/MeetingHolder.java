/*
 * Renders one meeting row of a RecyclerView list from a Message. bind looks up a stored meeting by
 * the message's invasion id. If one is found, the row gets a details button that opens the
 * meetings info dialog with the meeting's save id. It then shows either a result title with a
 * status icon (HISTORY state) or a progress bar with remaining days. With no stored meeting, the
 * type comes from the message's resource type and the status icon from the message's decision.
 * Icon titles are built by getTitleWithStatusIcon, which covers a placeholder word with an
 * ImageSpan.
 */
package com.garvavo.modernage2.adaptersholder;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.MeetingsController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.dialogs.MeetingsInfoDialog;
import com.garvavo.modernage2.enums.DecisionType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MeetingStateType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MeetingsTypeUN;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.AgreeDisagree;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.NumberHelp;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.widgets.OpenSansTextView;

public class MeetingHolder extends RecyclerView.ViewHolder {

  /**
   * Placeholder word put at the start of a title and then covered by an ImageSpan, so only the
   * range it takes up matters, not its letters.
   */
  private static final String ICON_PLACE = "ICON_PLACE";
  /**
   * Non-breaking space keeps the icon from wrapping away from the first word of the title.
   */
  private static final String NO_BREAK_SPACE = "\u00A0";
  public final ImageView menuIcon;
  public final ProgressBar meetingProgress;
  public final OpenSansTextView menuTitle;
  public final OpenSansTextView menuMeetingButton;
  public final TextView daysText;
  public final Group progressGroup;
  private final TextView votesAgreeValue;
  private final TextView votesDisagreeValue;
  private final Group votesGroup;

  public MeetingHolder(View view) {
    super(view);

    menuIcon = view.findViewById(R.id.menuIcon);
    meetingProgress = view.findViewById(R.id.meetingProgress);
    menuTitle = view.findViewById(R.id.titleMeeting);
    menuMeetingButton = view.findViewById(R.id.menuMeetingButton);
    daysText = view.findViewById(R.id.daysText);
    progressGroup = view.findViewById(R.id.progressGroup);
    votesAgreeValue = view.findViewById(R.id.votesAgreeValue);
    votesDisagreeValue = view.findViewById(R.id.votesDisagreeValue);
    votesGroup = view.findViewById(R.id.votesGroup);
  }

  /**
   * When scroll is true the text runs as a marquee that repeats without limit (-1), and
   * setSelected(true) is needed because a marquee only animates on a selected or focused view; the
   * false branch only turns single-line off and leaves the ellipsize and marquee settings as they
   * were.
   */
  public void setMeetingButtonScroll(boolean scroll) {
    if (scroll) {
      menuMeetingButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      menuMeetingButton.setMarqueeRepeatLimit(-1);
      menuMeetingButton.setSingleLine(true);
      menuMeetingButton.setSelected(true);
    } else {
      menuMeetingButton.setSingleLine(false);
    }
  }

  public void bind(final Message message) {
    final Meeting meeting = ModelController.getMeetingNull(message.getInvasionId());
    if (meeting != null) {
      menuMeetingButton.setText(R.string.meetings_info_btn_details);
      menuMeetingButton.setVisibility(View.VISIBLE);
      int iconMenuIcon;
      // A meeting carries either a MeetingsType or, when that is null, a MeetingsTypeUN; the icon
      // here and the title below come from whichever is set.
      if (meeting.getType() == null) {
        iconMenuIcon = meeting.getTypeUN().icon;
      } else {
        iconMenuIcon = meeting.getType().icon;
      }
      menuIcon.setImageResource(iconMenuIcon);
      menuTitle.setVisibility(View.VISIBLE);
      // The dialog receives the meeting's save id through the bundle built by BundleUtil.
      menuMeetingButton.setOnClickListener(new OnOneClickListener() {
        @Override
        public void onOneClick(View v) {
          GameEngineController.onEvent(new MeetingsInfoDialog(),
              new BundleUtil().id(meeting.getIdSave()).get());
        }
      });

      int titleResId;
      if (meeting.getType() == null) {
        titleResId = meeting.getTypeUN().title;
      } else {
        titleResId = meeting.getType().title;
      }

      // Finished meetings drop the progress UI and reset the bar to 0, so a recycled view does not
      // keep an old value; the title gets a veto, accepted or rejected icon instead.
      if (meeting.getState() == MeetingStateType.HISTORY) {
        progressGroup.setVisibility(View.GONE);
        meetingProgress.setVisibility(View.GONE);
        meetingProgress.setProgress(0);

        int statusId = getStatusIconRes(meeting);

        SpannableString spannableString = getTitleWithStatusIcon(statusId, titleResId);
        menuTitle.setText(spannableString);

      } else {
        // Any state other than HISTORY lands here; getProgress and getDaysLeft return 0 for states
        // other than PENDING and ACTIVE.
        progressGroup.setVisibility(View.VISIBLE);
        meetingProgress.setProgress(getProgress(meeting));
        menuTitle.setText(titleResId);
        daysText.setText(NumberHelp.get(getDaysLeft(meeting)));

      }
    } else {
      // No stored meeting: the button and progress are hidden, and the type is looked up from the
      // message's resource type, MeetingsType first and MeetingsTypeUN as the fallback.
      menuMeetingButton.setVisibility(View.GONE);
      progressGroup.setVisibility(View.GONE);
      MeetingsType meetingsType = null;
      MeetingsTypeUN meetingsTypeUN = null;
      int iconMenuIcon;
      meetingsType = IndustryType.getMeetingType(message.getResourceType());

      if (meetingsType != null) {
        meetingsType = IndustryType.getMeetingType(message.getResourceType());
        iconMenuIcon = meetingsType.icon;
      } else {
        meetingsTypeUN = IndustryType.getMeetingTypeUN(message.getResourceType());
        iconMenuIcon = meetingsTypeUN.icon;
      }
      menuIcon.setImageResource(iconMenuIcon);
      menuTitle.setVisibility(View.VISIBLE);
      int titleResId;
      if (meetingsType == null) {
        titleResId = meetingsTypeUN.title;
      } else {
        titleResId = meetingsType.title;
      }

      // Here the status icon comes from the message's decision, since there is no Meeting to ask.
      SpannableString spannableString = getTitleWithStatusIcon(getStatusIconRes(message), titleResId);
      menuTitle.setText(spannableString);
    }
    // setPadding takes raw pixels, so this is 4 px top and bottom, not dp.
    itemView.setPadding(0, 4, 0, 4);
  }

  /**
   * Returns a 0–100 bar value that grows as time runs out. PENDING measures against a fixed 30-day
   * voting window: 15 days left gives 100 * (1 - 15/30) = 50, and a result of 0 (30 days left) is
   * raised to 1 so a pending bar never looks empty. ACTIVE uses the meeting's own total: 5 of 20
   * days left gives 100 * (1 - 0.25) = 75. The int cast truncates.
   */
  protected int getProgress(Meeting meeting) {

    if (meeting.getState() == MeetingStateType.PENDING) {
      int progress = (int) (100.0 * (1.0 - (meeting.getDaysToVote() / 30f)));
      if (progress == 0) {
        progress = 1;
      }
      return progress;
    } else if (meeting.getState() == MeetingStateType.ACTIVE) {
      return (int) (100.0 * (1.0 - ((float) (meeting.getDaysToExpire()) / (float) meeting.getTotalDays())));
    } else {
      return 0;
    }
  }

  /**
   * Number shown beside the bar: days left to vote while pending, days left until expiry while
   * active, otherwise 0.
   */
  private int getDaysLeft(Meeting meeting) {
    if (meeting.getState() == MeetingStateType.PENDING) {
      return meeting.getDaysToVote();
    } else if (meeting.getState() == MeetingStateType.ACTIVE) {
      return meeting.getDaysToExpire();
    } else {
      return 0;
    }
  }

  /**
   * The text starts with the placeholder, so indexOf returns 0 and the span covers characters 0 to
   * its length; the ImageSpan draws the drawable in place of that word, followed by the no-break
   * space and the localized title.
   */
  protected SpannableString getTitleWithStatusIcon(int iconId, int resId) {

    String text = ICON_PLACE + NO_BREAK_SPACE + GameEngineController.getString(resId);
    ImageSpan span = new ImageSpan(itemView.getContext(), iconId, getAlignType());
    int location = text.indexOf(ICON_PLACE);
    int len = ICON_PLACE.length();
    SpannableString iconText = new SpannableString(text);
    iconText.setSpan(span, location, location + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return iconText;
  }

  /**
   * DynamicDrawableSpan.ALIGN_CENTER exists only from API 29 (Q), so older versions fall back to
   * baseline alignment.
   */
  private int getAlignType() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      return DynamicDrawableSpan.ALIGN_CENTER;
    } else {
      return DynamicDrawableSpan.ALIGN_BASELINE;
    }
  }

  /**
   * A veto takes priority over the accepted or rejected outcome.
   */
  protected int getStatusIconRes(Meeting meeting) {
    if (meeting.isVeto()) {
      return R.drawable.ic_veto;
    }
    return meeting.isAcceptedMeeting() ? R.drawable.ic_meeting_accepted : R.drawable.ic_meeting_rejected;
  }

  /**
   * A NONE decision is shown with the veto icon, AGREED with the accepted icon, and any other
   * decision with the rejected icon.
   */
  private int getStatusIconRes(Message message) {
    if (message.decision == DecisionType.NONE) {
      return R.drawable.ic_veto;
    }
    return message.decision == DecisionType.AGREED ? R.drawable.ic_meeting_accepted : R.drawable.ic_meeting_rejected;
  }

  /**
   * Counts come from MeetingsController and are formatted by NumberHelp. This method shows the
   * group and hideVotes hides it, so calling one of the two on each bind keeps a recycled row from
   * showing stale counts.
   */
  protected void bindVotes(Meeting meeting) {
    AgreeDisagree votes = MeetingsController.getVotes(meeting);
    votesAgreeValue.setText(NumberHelp.get(votes.getAgree()));
    votesDisagreeValue.setText(NumberHelp.get(votes.getDisagree()));
    votesGroup.setVisibility(View.VISIBLE);
  }

  protected void hideVotes() {
    votesGroup.setVisibility(View.GONE);
  }
}
