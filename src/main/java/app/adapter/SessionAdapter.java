/*
 * Drives a RecyclerView list with one row per Session plus one trailing footer row. For each
 * session row, onBindViewHolder picks one of three layouts: completed, in progress or upcoming
 * appointment. It chooses from the session's date, its expiry and whether it matches the stored
 * current session, and each layout sets the sizes, texts, icons, accessibility descriptions and
 * click targets of the row's three cards. The footer either opens a session-number dialog or
 * starts the next-session screen with a number computed by addNextSession. The in-progress and
 * upcoming layouts record a card in highlightView, which focusHighlightView focuses later, so that
 * call only has an effect after such a row has been bound.
 */
package app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.SessionNumbersDialogFragment;
import model.ActiveHomework;
import model.Homework;
import model.Session;
import app.util.AppUtils;
import app.util.UiHelper;

import gov.va.mobilehealth.ncptsd.pecoach.Activities_homework.Act_homeworks;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_next_session;
import gov.va.mobilehealth.ncptsd.pecoach.Activities_sessions.Act_session;
import gov.va.mobilehealth.ncptsd.pecoach.CC.App;
import gov.va.mobilehealth.ncptsd.pecoach.CC.AppConstants;
import gov.va.mobilehealth.ncptsd.pecoach.CC.SessionUtils;
import gov.va.mobilehealth.ncptsd.pecoach.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adapter whose item count is the session count plus one. Position i below the count maps to
 * sessions.get(i), and the last position is the footer.
 */
public class SessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Used for resource strings and colors, the Application-scoped session state, the fragment
   * manager and starting activities.
   */
  private FragmentActivity activity;
  /**
   * Held by reference, so changes made to the list elsewhere show up on the next bind. A session
   * whose id is -1 is treated as a placeholder row.
   */
  private ArrayList<Session> sessions;
  /**
   * Formats the abbreviated weekday, and monthFormat the abbreviated month. Both use the default
   * locale because none is passed.
   */
  private SimpleDateFormat dayFormat;
  private SimpleDateFormat monthFormat;
  /**
   * Short time and medium date in the default locale. The date style is used only by the completed
   * layout, and the time style by all three layouts.
   */
  private DateFormat timeFormat;
  private DateFormat dateFormat;
  /**
   * The card most recently marked as the one to focus, by either the in-progress layout of the
   * current session or the upcoming layout. It is never reset to null, so it keeps the last card
   * marked, even after that row is rebound with another layout.
   */
  private View highlightView;

  public SessionAdapter(FragmentActivity activity, ArrayList<Session> sessions) {
    this.activity = activity;
    this.sessions = sessions;
    dayFormat = new SimpleDateFormat("EEE");
    monthFormat = new SimpleDateFormat("MMM");
    timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
  }

  /**
   * Caches the three cards of a session row (appointment, session, homework), each with a layout,
   * a main image, a large and a small text, a padding view and optional status icons. The bind
   * methods switch these on and off per layout, because a holder can be reused for a row in a
   * different state.
   */
  public static class SessionViewHolder extends RecyclerView.ViewHolder {

    protected CardView appointmentCard;
    protected RelativeLayout appointmentLayout;
    protected ImageView appointmentImage;
    protected TextView appointmentTextSmall;
    protected TextView appointmentText;
    protected View appointmentTextPadding;
    protected CardView sessionCard;
    protected RelativeLayout sessionLayout;
    protected ImageView sessionImage, sessionImage1;
    protected TextView sessionTextSmall;
    protected TextView sessionText;
    protected View sessionTextPadding;
    protected CardView homeworkCard;
    protected RelativeLayout homeworkLayout;
    protected ImageView homeworkImage, homeworkImage1;
    protected ImageView homeworkImage2;
    protected TextView homeworkTextSmall;
    protected TextView homeworkText;
    protected View homeworkTextPadding;

    public SessionViewHolder(View v) {
      super(v);
      appointmentCard =
              (CardView) v.findViewById(R.id.item_session_appointment_cardview);
      sessionCard =
              (CardView) v.findViewById(R.id.item_session_session_cardview);
      homeworkCard =
              (CardView) v.findViewById(R.id.item_session_homework_cardview);
      appointmentLayout =
              (RelativeLayout) v.findViewById(R.id.item_session_appointment_layout);
      sessionLayout =
              (RelativeLayout) v.findViewById(R.id.item_session_session_layout);
      homeworkLayout =
              (RelativeLayout) v.findViewById(R.id.item_session_homework_layout);
      appointmentImage =
              (ImageView) v.findViewById(R.id.item_session_appointment_img);
      sessionImage =
              (ImageView) v.findViewById(R.id.item_session_session_img);
      homeworkImage =
              (ImageView) v.findViewById(R.id.item_session_homework_img);
      appointmentTextSmall =
              (TextView) v.findViewById(R.id.item_session_appointment_txt_small);
      appointmentText =
              (TextView) v.findViewById(R.id.item_session_appointment_txt);
      sessionTextSmall =
              (TextView) v.findViewById(R.id.item_session_session_txt_small);
      sessionText =
              (TextView) v.findViewById(R.id.item_session_session_txt);
      homeworkTextSmall =
              (TextView) v.findViewById(R.id.item_session_homework_txt_small);
      homeworkText =
              (TextView) v.findViewById(R.id.item_session_homework_txt);
      appointmentTextPadding =
              v.findViewById(R.id.item_session_appointment_txt_padding);
      sessionTextPadding =
              v.findViewById(R.id.item_session_session_txt_padding);
      homeworkTextPadding =
              v.findViewById(R.id.item_session_homework_txt_padding);
      sessionImage1 =
              (ImageView) v.findViewById(R.id.item_session_session_img_1);
      homeworkImage1 =
              (ImageView) v.findViewById(R.id.item_session_homework_img_1);
      homeworkImage2 =
              (ImageView) v.findViewById(R.id.item_session_homework_img_2);
    }
  }

  /**
   * Footer row with a single clickable card whose text invites adding the first or the next
   * session.
   */
  public static class FooterViewHolder extends RecyclerView.ViewHolder {
    protected CardView nextSessionCard;
    protected TextView nextSessionText;

    public FooterViewHolder(View v) {
      super(v);
      nextSessionCard =
          (CardView) v.findViewById(R.id.item_footer_next_session_card);
      nextSessionText =
          (TextView) v.findViewById(R.id.item_footer_next_session_txt);
    }
  }

  @Override
  public int getItemCount() {
    // The extra item is the footer. An empty list still yields 1, a footer alone. Three sessions
    // yield 4 items: positions 0 to 2 are sessions and 3 is the footer.
    return sessions.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 marks the footer and type 0 marks a session row. onCreateViewHolder inflates by these
    // same values.
    if (position == getItemCount() - 1) {
      return 1;
    }
    return 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The branch follows the holder class that onCreateViewHolder made for the view type, not the
    // position.
    if (holder instanceof SessionViewHolder) {
      // The footer is last, so every session-row position is a valid list index.
      final Session session = sessions.get(position);
      SessionViewHolder sessionHolder = (SessionViewHolder) holder;
      // A placeholder hides all three cards and leaves an empty row. The footer checks the same -1
      // id to offer adding the first session.
      if (session.getId() == -1) {
        sessionHolder.appointmentCard.setVisibility(View.GONE);
        sessionHolder.sessionCard.setVisibility(View.GONE);
        sessionHolder.homeworkCard.setVisibility(View.GONE);
      } else {
        // A holder last used for a placeholder has these cards hidden; the bind methods below set
        // only the appointment card's visibility.
        sessionHolder.sessionCard.setVisibility(View.VISIBLE);
        sessionHolder.homeworkCard.setVisibility(View.VISIBLE);
        // getSessionPhase returns a color resource id for the session number. ContextCompat
        // resolves it to a color for all three cards.
        int color = SessionUtils.getSessionPhase(activity, session.getNumber());
        sessionHolder.appointmentCard.setCardBackgroundColor(ContextCompat.getColor(activity, color));
        sessionHolder.sessionCard.setCardBackgroundColor(ContextCompat.getColor(activity, color));
        sessionHolder.homeworkCard.setCardBackgroundColor(ContextCompat.getColor(activity, color));
        // Layout choice. Same day and expired gives in progress, and same day but not expired
        // gives upcoming. Another day gives completed unless the session matches the current
        // session by number, and a match is then split by expiry the same way. Example:
        // yesterday's session 3 while the current session is 4 is bound as completed.
        if (SessionUtils.isSameDay(session.getDate())) {
          if (SessionUtils.isExpired(session)) { // Current session
            bindInProgressSession(sessionHolder, session);
          } else { // Appointment
            bindFutureSession(sessionHolder, session);
          }
        } else {
          // A null current session counts as no match, so every session not dated today falls to
          // the completed layout. The numbers are compared as strings with equals, so "2a" and
          // "2b" differ.
          if (SessionUtils.getCurrentSession(activity.getApplication()) == null
              || !SessionUtils.getCurrentSession(activity.getApplication()).getNumber().equals(session.getNumber())) { // Completed session
            bindCompletedSession(sessionHolder, session);
          } else {
            if (SessionUtils.isExpired(session)) { // Current session
              bindInProgressSession(sessionHolder, session);
            } else { // Appointment
              bindFutureSession(sessionHolder, session);
            }
          }
        }
      }
    } else {
      final FooterViewHolder footerHolder = (FooterViewHolder) holder;
      // The footer card is reset to white so it does not keep a phase color.
      footerHolder.nextSessionCard.setCardBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
      // With one session, a placeholder leads to the first-session dialog and a real session leads
      // straight to the next-session screen. With any other count the text is not set here, so it
      // stays as the layout or an earlier bind left it.
      if (sessions.size() == 1) {
        if (sessions.get(0).getId() == -1) {
          footerHolder.nextSessionText.setText(R.string.add_first_session);
          footerHolder.nextSessionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onDialogButtonClick(v);
            }
          });
          AppUtils.setButtonDescription(activity, footerHolder.nextSessionCard,
              activity.getString(R.string.add_first_session));
        } else {
          footerHolder.nextSessionText.setText(R.string.add_next_session);
          footerHolder.nextSessionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              addNextSession();
            }
          });
          AppUtils.setButtonDescription(activity, footerHolder.nextSessionCard, activity.getString(R.string.add_next_session));
        }
      } else {
        footerHolder.nextSessionCard.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onAddNextClick(v);
          }
        });
        AppUtils.setButtonDescription(activity, footerHolder.nextSessionCard, activity.getString(R.string.add_next_session));
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Case 0 shares its body with default, so any type other than 1 becomes a session row and a
    // holder is always assigned.
    RecyclerView.ViewHolder holder = null;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View v;
    switch (viewType) {
      case 0:
      default:
        v = inflater.inflate(R.layout.item_session, parent, false);
        holder = new SessionViewHolder(v);
        break;
      case 1:
        v = inflater.inflate(R.layout.item_footer_session, parent, false);
        holder = new FooterViewHolder(v);
        break;
    }
    return holder;
  }

  /**
   * The clicked view is not used. The dialog is shown the same way as through the public
   * showDialog.
   */
  private void onDialogButtonClick(View v) {
    showDialog();
  }

  /**
   * Shows a new SessionNumbersDialogFragment through the activity's support fragment manager with
   * a null tag.
   */
  public void showDialog() {
    SessionNumbersDialogFragment sessionNumbersDialogFragment = new SessionNumbersDialogFragment();
    sessionNumbersDialogFragment.show(activity.getSupportFragmentManager(), null);
  }

  /**
   * Only the card most recently marked by a bind method gets the focus. Nothing happens when no
   * row has set one.
   */
  public void focusHighlightView() {
    if (highlightView != null) {
      UiHelper.focusViewDelayed(highlightView);
    }
  }

  private void onAddNextClick(View v) {
    addNextSession();
  }

  /**
   * Computes the session number after the last one in the list and opens the next-session screen
   * with it under the extra "session_number". The list must be non-empty, and the last number must
   * be digits once every 'a' and 'b' is removed, or parseInt throws.
   */
  public void addNextSession() {
    // The last list element is used, so the list order decides what "next" means.
    String session = sessions.get(sessions.size() - 1).getNumber(); // last session number
    session = session.replace("a", "");
    session = session.replace("b", "");

    // Examples: "4" becomes 4 and yields "5". "2a" and "2b" both parse as 2 and are settled by the
    // split-session check below.
    int sessionInt = Integer.parseInt(session);
    String nextSession;
    // Only session 2 can be split into two parts. Every other number simply advances by one.
    if (sessionInt == 2) {
      if (SessionUtils.isSplitSession(activity)) {
        String lastSession = sessions.get(sessions.size() - 1).getNumber();
        // Reads the character after the leading digit, so this path expects a two-character
        // number. With splitting on, "2a" yields "2b", and "2b" or any other suffix yields "3".
        // With splitting off, any form of 2 yields "3".
        String suffix = lastSession.substring(1,2);
        if (suffix.equals("a")) {
          nextSession = "2b";
        } else {
          nextSession = "3";
        }
      } else {
        nextSession = Integer.toString(sessionInt + 1);
      }
    } else {
      nextSession = Integer.toString(sessionInt + 1);
    }
    // The computed number travels as a String extra, not as a Session object.
    Intent intent = new Intent(activity, Act_next_session.class);
    intent.putExtra("session_number", nextSession);
    activity.startActivity(intent);
  }

  /**
   * Layout for a past session: all three cards the same height, the appointment card with a
   * two-line summary, and the session and homework cards with their titles. Every view that
   * another layout may have changed is set again here, because holders are reused.
   */
  public void bindCompletedSession(SessionViewHolder holder, final Session session) {
    // Heights come from the real screen width. On a 1080-pixel-wide screen, large font gives 1080
    // / 3 = 360, and otherwise (int)(1080 / 5.5) = 196.
    if (SessionUtils.hasLargeFont(activity)) {
      holder.appointmentCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 3;
      holder.sessionCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 3;
      holder.homeworkCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 3;
    } else {
      holder.appointmentCard.getLayoutParams().height =
              (int) (AppUtils.getRealScreenWidth(activity) / 5.5);
      holder.sessionCard.getLayoutParams().height =
              (int) (AppUtils.getRealScreenWidth(activity) / 5.5);
      holder.homeworkCard.getLayoutParams().height =
              (int) (AppUtils.getRealScreenWidth(activity) / 5.5);
    }

    // The completed appointment card uses only the small text. The large text is hidden so that
    // text left by a previous bind does not show.
    holder.appointmentTextSmall.setVisibility(View.VISIBLE);
    holder.appointmentText.setVisibility(View.GONE);
    // Builds, for example, "Session 3 Appointment" or the final-session title with the appointment
    // word, then a newline, then the medium date and short time.
    StringBuilder text =
            session.isFinal() ? new StringBuilder(activity.getString(R.string.final_session)) :
                    new StringBuilder(activity.getString(R.string.session) + " " + session.getNumber());
    text.append(" " + activity.getString(R.string.appointment));
    text.append("\n");

    // Both parts format the same session timestamp, giving for example a date, then ", ", then a
    // time.
    text.append(dateFormat.format(session.getDate()));
    text.append(", ");
    text.append(timeFormat.format(session.getDate()));
    holder.appointmentTextSmall.setText(SessionUtils.capitalizeWords(text.toString()));
    holder.appointmentTextSmall.setText(SessionUtils.capitalizeWords(text.toString()));
    // The accessibility description uses the text before capitalizeWords, while the visible text
    // is capitalized.
    AppUtils.setButtonDescription(activity, holder.appointmentCard, text.toString());

    // The completed layout shows only the large titles on the session and homework cards, so the
    // small texts and every padding view are hidden.
    holder.sessionTextSmall.setVisibility(View.GONE);
    holder.homeworkTextSmall.setVisibility(View.GONE);
    holder.appointmentTextPadding.setVisibility(View.GONE);
    holder.sessionTextPadding.setVisibility(View.GONE);
    holder.homeworkTextPadding.setVisibility(View.GONE);
    holder.sessionText.setVisibility(View.VISIBLE);
    holder.homeworkText.setVisibility(View.VISIBLE);
    // A final session shows the final-session title instead of a number on both cards and in their
    // descriptions.
    if (session.isFinal()) {
      holder.sessionText.setText(activity.getString(R.string.final_session));
      holder.sessionText.setText(activity.getString(R.string.final_session));
      holder.homeworkText.setText(activity.getString(R.string.final_session) + " " + activity.getString(R.string.homework));
      holder.homeworkText.setText(activity.getString(R.string.final_session) + " " + activity.getString(R.string.homework));
      AppUtils.setButtonDescription(activity, holder.sessionCard, activity.getString(R.string.final_session));
      AppUtils.setButtonDescription(activity, holder.homeworkCard, activity.getString(R.string.final_session) + " " + activity.getString(R.string.homework));
    } else {
      holder.sessionText.setText(activity.getString(R.string.session) + " " + session.getNumber());
      holder.sessionText.setText(activity.getString(R.string.session) + " " + session.getNumber());
      holder.homeworkText.setText(activity.getString(R.string.homework) + " " + session.getNumber());
      holder.homeworkText.setText(activity.getString(R.string.homework) + " " + session.getNumber());
      AppUtils.setButtonDescription(activity, holder.sessionCard, activity.getString(R.string.session) + " " + session.getNumber());
      AppUtils.setButtonDescription(activity, holder.homeworkCard, activity.getString(R.string.homework) + " " + session.getNumber());
    }

    // The appointment card opens the next-session screen with the whole Session as an extra. The
    // session and homework cards pass only the id under "session_id".
    holder.appointmentCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openNextSessionFromAppointment(session, v);
      }
    });
    holder.sessionCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSessionFromSession(session, v);
      }
    });
    holder.homeworkCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openHomeworkFromAppointment(session, v);
      }
    });
    // The in-progress layout hides the appointment card, so it is shown again here. All status
    // icons are hidden because only the other layouts use them.
    holder.appointmentCard.setVisibility(View.VISIBLE);
    holder.homeworkImage1.setVisibility(View.GONE);
    holder.homeworkImage2.setVisibility(View.GONE);
    holder.sessionImage1.setVisibility(View.GONE);
  }

  /**
   * Opens the homework list for this session by id. The view argument is not read.
   */
  private void openHomeworkFromAppointment(Session session, View v) {
    Intent intent = new Intent(activity, Act_homeworks.class);
    intent.putExtra("session_id", session.getId());
    activity.startActivity(intent);
  }

  private void openSessionFromSession(Session session, View v) {
    Intent intent = new Intent(activity, Act_session.class);
    intent.putExtra("session_id", session.getId());
    activity.startActivity(intent);
  }

  /**
   * Passing a Session to putExtra requires it to be Serializable or Parcelable.
   */
  private void openNextSessionFromAppointment(Session session, View v) {
    Intent intent = new Intent(activity, Act_next_session.class);
    intent.putExtra("session", session);
    activity.startActivity(intent);
  }

  /**
   * Lays out the session in progress. The appointment card is hidden. For the current session, the
   * homework card is enlarged and carries the assessment and recording status icons. With no
   * current session stored, the session gets the layout of one that is not current.
   */
  public void bindInProgressSession(SessionViewHolder holder, final Session session) {
    // Collects the homework card's accessibility description: title, the homework word, then any
    // status phrases added below.
    StringBuilder text = new StringBuilder();
    // The status icons are shown below only for the states that need them, so a recycled holder's
    // icons are hidden first.
    holder.homeworkImage1.setVisibility(View.GONE);
    holder.homeworkImage2.setVisibility(View.GONE);
    // The current session is fetched twice from the Application, and the match is by number
    // string. Only the current session gets the enlarged homework card and the status icons.
    if (SessionUtils.getCurrentSession(activity.getApplication()) != null
        && SessionUtils.getCurrentSession(activity.getApplication()).getNumber().equals(session.getNumber())) {
      // On a 1080-pixel-wide screen, large font gives the session card 360 and the homework card
      // (int)(1080 / 1.7) = 635. Otherwise they get 180 and (int)(1080 / 2.5) = 432.
      if (SessionUtils.hasLargeFont(activity)) {
        holder.sessionCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 3;
        holder.homeworkCard.getLayoutParams().height = (int) (AppUtils.getRealScreenWidth(activity) / 1.7);
      } else {
        holder.sessionCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 6;
        holder.homeworkCard.getLayoutParams().height = (int) (AppUtils.getRealScreenWidth(activity) / 2.5);
      }

      // The homework card becomes the target that focusHighlightView later focuses.
      highlightView = holder.homeworkCard;
      holder.sessionTextSmall.setVisibility(View.VISIBLE);
      holder.sessionText.setVisibility(View.VISIBLE);
      // The Calendar reads the day of month in the default time zone from the session's
      // millisecond timestamp.
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(session.getDate());
      // The date reads as weekday, month, day number, a comma and then the short time, and
      // capitalizeWords is applied before display.
      StringBuilder date = new StringBuilder(dayFormat.format(session.getDate()));
      date.append(" ");
      date.append(
              monthFormat.format(session.getDate()) + " " + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
      date.append(", ");
      date.append(timeFormat.format(session.getDate()));
      holder.sessionTextSmall.setVisibility(View.VISIBLE);
      if (session.isFinal()) {
        holder.sessionTextSmall.setText(activity.getString(R.string.final_session) + "\n"
                + SessionUtils.capitalizeWords(date.toString()));
        holder.sessionTextSmall.setText(activity.getString(R.string.final_session) + "\n"
          + SessionUtils.capitalizeWords(date.toString()));
        AppUtils.setButtonDescription(activity, holder.sessionCard, activity.getString(R.string.final_session)
          + " " + SessionUtils.capitalizeWords(date.toString()));
        // Only the title goes into the description here. The date is already in the session card's
        // description.
        text.append(activity.getString(R.string.final_session));
      } else {
        holder.sessionTextSmall.setText(activity.getString(R.string.session) + " " + session.getNumber() + "\n"
                + SessionUtils.capitalizeWords(date.toString()));
        holder.sessionTextSmall.setText(activity.getString(R.string.session) + " " + session.getNumber() + "\n"
          + SessionUtils.capitalizeWords(date.toString()));
        AppUtils.setButtonDescription(activity, holder.sessionCard, activity.getString(R.string.session) + " "+session.getNumber() + " " +
          SessionUtils.capitalizeWords(date.toString()));
        text.append(activity.getString(R.string.session) + " "
                + session.getNumber());
      }
      text.append(" " + activity.getString(R.string.homework));
      // In this layout the session card uses only the small two-line text.
      holder.sessionText.setVisibility(View.GONE);

      // Check if assessments are due and not yet done
      if (SessionUtils.isAssessmentDue(activity, session)) {

        // This variable counts the number of completed assessments versus the expected number
        // If these two values are equal, we hide the assessment icon
        int totalDue = 0;
        int totalDone = 0;
        // Only homework ids 110 and 111 count, and each only when its matching due check passes.
        // Any other homework skips the done check through continue.
        for (int idx = 0; idx < session.getHomeworks().size(); idx++) {
          Homework homework = session.getHomeworks().get(idx);

          // Count the total number of assessments
          if (homework.getId() == 110 && SessionUtils.isPcl5Due(activity, session)) {totalDue++;} else
          if (homework.getId() == 111 && SessionUtils.isPhq9Due(activity, session)) {totalDue++;} else
          {continue;}

          // Count the number which are complete
          if (homework.getState() == null) {continue;}
          // A null state counts as not done. Example: both due and one state containing the done
          // value give totalDue 2 and totalDone 1, so the icon is shown.
          if (homework.getState().contains(AppConstants.assessmentDoneValue)) {
            totalDone++;
          }
        }

        // Equal counts include 0 and 0. INVISIBLE keeps the icon's space in the layout, unlike the
        // GONE set at the start of the method.
        if (totalDue == totalDone) {
          holder.homeworkImage1.setVisibility(View.INVISIBLE);
        } else {
          holder.homeworkImage1.setVisibility(View.VISIBLE);
          holder.homeworkImage1.setImageResource(R.drawable.icon_small_assessment);
          text.append(activity.getString(R.string.assessment_is_available) + " ");
        }
      }
      // The clock icon appears only when the active homework belongs to this session number and
      // its start time is not -1. The phrase is added to the description in the same case.
      ActiveHomework homeworkInProgress = ((App) activity.getApplication()).getActiveHomework();
      if (homeworkInProgress != null
              && homeworkInProgress.getSessionNumber().equals(session.getNumber()) && homeworkInProgress.getStartTime() != -1) {
        holder.homeworkImage2.setVisibility(View.VISIBLE);
        holder.homeworkImage2.setImageResource(R.drawable.orange_clock);
        text.append(activity.getString(R.string.in_vivo_homework_in_progress) + " ");
      }
    } else {
      // A same-day session that is not the stored current one gets two equal-height cards, with no
      // highlight and no status icons.
      if (SessionUtils.hasLargeFont(activity)) {
        holder.sessionCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 3;
        holder.homeworkCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 3;
      } else {
        holder.sessionCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 6;
        holder.homeworkCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 6;
      }
      // Builds the same date string as the current-session branch, for the same two-line session
      // text.
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(session.getDate());
      StringBuilder date = new StringBuilder(dayFormat.format(session.getDate()));
      date.append(" ");
      date.append(
              monthFormat.format(session.getDate()) + " " + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
      date.append(", ");
      date.append(timeFormat.format(session.getDate()));
      holder.sessionTextSmall.setVisibility(View.VISIBLE);
      if (session.isFinal()) {
        holder.sessionTextSmall.setText(activity.getString(R.string.final_session) + "\n"
                + SessionUtils.capitalizeWords(date.toString()));
        holder.sessionTextSmall.setText(activity.getString(R.string.final_session) + "\n"
                + SessionUtils.capitalizeWords(date.toString()));
        AppUtils.setButtonDescription(activity, holder.sessionCard, activity.getString(R.string.final_session) +
          " " + SessionUtils.capitalizeWords(date.toString()));
        text.append(activity.getString(R.string.final_session));
      } else {
        holder.sessionTextSmall.setText(activity.getString(R.string.session) + " " + session.getNumber() + "\n"
                + SessionUtils.capitalizeWords(date.toString()));
        holder.sessionTextSmall.setText(activity.getString(R.string.session) + " " + session.getNumber() + "\n"
          + SessionUtils.capitalizeWords(date.toString()));
        AppUtils.setButtonDescription(activity, holder.sessionCard, activity.getString(R.string.session) + " " +
          session.getNumber() + " " + SessionUtils.capitalizeWords(date.toString()));
        text.append(activity.getString(R.string.session) + " " + session.getNumber());
      }
      text.append(" " + activity.getString(R.string.homework));
      holder.sessionText.setVisibility(View.GONE);
    }
    // Common to both branches: the in-progress layout has no appointment card and no small
    // homework text.
    holder.appointmentCard.setVisibility(View.GONE);
    holder.homeworkTextSmall.setVisibility(View.GONE);
    holder.appointmentTextPadding.setVisibility(View.GONE);
    holder.sessionTextPadding.setVisibility(View.GONE);
    holder.homeworkTextPadding.setVisibility(View.GONE);
    // The homework card title is the final-session title plus the homework word, or the homework
    // word plus the number.
    if (session.isFinal()) {
      holder.homeworkText.setText(activity.getString(R.string.final_session) +
              " " + activity.getString(R.string.homework));
      holder.homeworkText.setText(activity.getString(R.string.final_session) + " " +
        activity.getString(R.string.homework));
    } else {
      holder.homeworkText.setText(activity.getString(R.string.homework) + " " + session.getNumber());
      holder.homeworkText.setText(activity.getString(R.string.homework) + " " + session.getNumber());
    }
    // Set once after both branches, so it includes any assessment or clock phrases added for the
    // current session.
    AppUtils.setButtonDescription(activity,holder.homeworkCard, text.toString());
    // Both cards pass the session id. The session card opens the session screen and the homework
    // card opens the homework list.
    holder.sessionCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSessionFromHomework(session, v);
      }
    });
    holder.homeworkCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openHomeworkFromHomework(session, v);
      }
    });
    holder.sessionImage1.setVisibility(View.GONE);
  }

  private void openHomeworkFromHomework(Session session, View v) {
    Intent intent = new Intent(activity, Act_homeworks.class);
    intent.putExtra("session_id", session.getId());
    activity.startActivity(intent);
  }

  private void openSessionFromHomework(Session session, View v) {
    Intent intent = new Intent(activity, Act_session.class);
    intent.putExtra("session_id", session.getId());
    activity.startActivity(intent);
  }

  /**
   * Layout for an upcoming or same-day appointment: the appointment card shows title and date, the
   * session card shows the title and a recording icon, and the session card becomes the highlight
   * target. It is reached for sessions that are not expired, either dated today or matching the
   * stored current session.
   */
  public void bindFutureSession(SessionViewHolder holder, final Session session) {
    // Today's or expired sessions get an enlarged session card. On a 1080-pixel-wide screen that
    // is 635 with large font and 432 without, and the other two cards get 360 or 196.
    if (SessionUtils.isSameDay(session.getDate()) || SessionUtils.isExpired(session)) {
      if (SessionUtils.hasLargeFont(activity)) {
        holder.appointmentCard.getLayoutParams().height =
                AppUtils.getRealScreenWidth(activity) / 3;
        holder.sessionCard.getLayoutParams().height = (int) (AppUtils.getRealScreenWidth(activity) / 1.7);
        holder.homeworkCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 3;
      } else {
        holder.appointmentCard.getLayoutParams().height =
                (int) (AppUtils.getRealScreenWidth(activity) / 5.5);
        holder.sessionCard.getLayoutParams().height = (int) (AppUtils.getRealScreenWidth(activity) / 2.5);
        holder.homeworkCard.getLayoutParams().height = (int) (AppUtils.getRealScreenWidth(activity) / 5.5);
      }
      // The appointment card's listener is set again further down in this method. Both listeners
      // start the next-session screen with the Session extra.
      holder.appointmentCard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openNextSessionFromSessionCard(session, v);
        }
      });
    } else {
      // Otherwise all three cards get the completed layout's equal heights.
      if (SessionUtils.hasLargeFont(activity)) {
        holder.appointmentCard.getLayoutParams().height =
                AppUtils.getRealScreenWidth(activity) / 3;
        holder.sessionCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 3;
        holder.homeworkCard.getLayoutParams().height = AppUtils.getRealScreenWidth(activity) / 3;
      } else {
        holder.appointmentCard.getLayoutParams().height =
                (int) (AppUtils.getRealScreenWidth(activity) / 5.5);
        holder.sessionCard.getLayoutParams().height = (int) (AppUtils.getRealScreenWidth(activity) / 5.5);
        holder.homeworkCard.getLayoutParams().height = (int) (AppUtils.getRealScreenWidth(activity) / 5.5);
      }
    }
    // The session card becomes the target that focusHighlightView later focuses.
    highlightView = holder.sessionCard;
    // Same weekday, month, day and time string as the in-progress layout, placed under the
    // appointment title.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(session.getDate());
    StringBuilder date = new StringBuilder(dayFormat.format(session.getDate()));
    date.append(" ");
    date.append(monthFormat.format(session.getDate()) + " " + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
    date.append(", ");
    date.append(timeFormat.format(session.getDate()));
    // Only the small two-line text is used on the appointment card.
    holder.appointmentText.setVisibility(View.GONE);

    if (session.isFinal()) {
      holder.appointmentTextSmall.setText(activity.getString(R.string.final_session) + " "
              + activity.getString(R.string.appointment) + "\n" + SessionUtils.capitalizeWords(date.toString()));
      holder.appointmentTextSmall.setText(activity.getString(R.string.final_session) + " "
        + activity.getString(R.string.appointment) + "\n" + SessionUtils.capitalizeWords(date.toString()));
      AppUtils.setButtonDescription(activity, holder.appointmentCard, activity.getString(R.string.final_session) + " "
        + activity.getString(R.string.appointment) + "\n" + SessionUtils.capitalizeWords(date.toString()));
    } else {
      holder.appointmentTextSmall.setText(activity.getString(R.string.session) + " "
              + session.getNumber() + " " + activity.getString(R.string.appointment) + "\n"
              + SessionUtils.capitalizeWords(date.toString()));
      holder.appointmentTextSmall.setText(activity.getString(R.string.session) + " "
        + session.getNumber() + " " + activity.getString(R.string.appointment) + "\n"
        + SessionUtils.capitalizeWords(date.toString()));
      AppUtils.setButtonDescription(activity, holder.appointmentCard, activity.getString(R.string.session) + " "
        + session.getNumber() + " " + activity.getString(R.string.appointment) + "\n"
        + SessionUtils.capitalizeWords(date.toString()));
    }
    // Small texts and padding set by other layouts are hidden, and the session card shows its
    // large title.
    holder.sessionTextSmall.setVisibility(View.GONE);
    holder.homeworkTextSmall.setVisibility(View.GONE);
    holder.appointmentTextPadding.setVisibility(View.GONE);
    holder.sessionTextPadding.setVisibility(View.GONE);
    holder.homeworkTextPadding.setVisibility(View.GONE);
    holder.sessionText.setVisibility(View.VISIBLE);
    // Starts the session card's description with the title and a trailing space, ready for a
    // recording phrase.
    StringBuilder text = new StringBuilder();
    if (session.isFinal()) {
      holder.sessionText.setText(activity.getString(R.string.final_session));
      holder.homeworkText.setText(activity.getString(R.string.final_session) + " " + activity.getString(R.string.homework));
      text.append(activity.getString(R.string.final_session) + " ");
      AppUtils.setButtonDescription(activity, holder.homeworkCard, activity.getString(R.string.final_session) + " " + activity.getString(R.string.homework));
    } else {
      holder.sessionText.setText(activity.getString(R.string.session) + " " + session.getNumber());
      holder.homeworkText.setText(activity.getString(R.string.homework) + " " + session.getNumber());
      text.append(activity.getString(R.string.session) + " " + session.getNumber() + " ");
      AppUtils.setButtonDescription(activity, holder.homeworkCard, activity.getString(R.string.homework) + " " + session.getNumber());
    }

    holder.appointmentCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openNextSessionFromSession(session, v);
      }
    });
    holder.sessionCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSessionFromSessionCard(session, v);
      }
    });
    holder.homeworkCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openHomeworkFromSessionCard(session, v);
      }
    });
    // Homework icons belong to the in-progress layout, and the appointment card may have been
    // hidden by it, so both are reset.
    holder.homeworkImage1.setVisibility(View.GONE);
    holder.homeworkImage2.setVisibility(View.GONE);
    holder.appointmentCard.setVisibility(View.VISIBLE);
    // While recording, the icon shows the state: a mic while a take is being captured, and a
    // pause icon while paused. Outside recording the icon is hidden.
    if (SessionUtils.isRecording(activity.getApplication())) {
      if (SessionUtils.isCapturing(activity.getApplication())) {
        holder.sessionImage1.setVisibility(View.VISIBLE);
        holder.sessionImage1.setImageResource(R.drawable.icon_mic);
        text.append(activity.getString(R.string.recording));
      } else {
        holder.sessionImage1.setVisibility(View.VISIBLE);
        holder.sessionImage1.setImageResource(R.drawable.icon_pause);
        text.append(activity.getString(R.string.pause_recording));
      }
    } else {
      holder.sessionImage1.setVisibility(View.GONE);
    }
    // Without recording the description is only the title. Example: "Session 3 " followed by the
    // recording phrase while capturing.
    AppUtils.setButtonDescription(activity, holder.sessionCard, text.toString());
  }

  /**
   * Opens the session screen by id from the upcoming layout's session card.
   */
  private void openSessionFromSessionCard(Session session, View v) {
    Intent intent = new Intent(activity, Act_session.class);
    intent.putExtra("session_id", session.getId());
    activity.startActivity(intent);
  }

  /**
   * Same destination and extra as the completed layout's appointment card.
   */
  private void openNextSessionFromSession(Session session, View v) {
    Intent intent = new Intent(activity, Act_next_session.class);
    intent.putExtra("session", session);
    activity.startActivity(intent);
  }

  private void openHomeworkFromSessionCard(Session session, View v) {
    Intent intent = new Intent(activity, Act_homeworks.class);
    intent.putExtra("session_id", session.getId());
    activity.startActivity(intent);
  }

  /**
   * Used by the listener that the enlarged branch sets first. It starts the same screen with the
   * same extra as openNextSessionFromSession.
   */
  private void openNextSessionFromSessionCard(Session session, View v) {
    Intent intent = new Intent(activity, Act_next_session.class);
    intent.putExtra("session", session);
    activity.startActivity(intent);
  }
}
