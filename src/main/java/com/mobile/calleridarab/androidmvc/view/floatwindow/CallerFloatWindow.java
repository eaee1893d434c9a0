/*
 * Shows a caller-ID window over other apps for a call and fills it from local and online number
 * lookups. showFloatWindow stores the call's state in static fields under the shared lock and
 * picks a layout by the saved caller-ID mode. showFloatView then adds that layout through the
 * window manager, and bindViews wires its views, close button and drag gestures before starting
 * showCallerInfo. lookupNumber, queryNumberInfo and searchNumberOnline each deliver results
 * through callbacks that write into the same static view fields. Those fields and context must
 * therefore be set before any result arrives, and cachedName decides whether a later result may
 * still replace the shown name.
 */
package com.mobile.calleridarab.androidmvc.view.floatwindow;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;
import com.mobile.calleridarab.androidmvc.module.ServerTimeSync;
import com.mobile.calleridarab.androidmvc.module.StringCallback;
import com.mobile.calleridarab.androidmvc.module.areacode.AreaCodeCallback;
import com.mobile.calleridarab.androidmvc.module.areacode.AreaCodeLoader;
import com.mobile.calleridarab.androidmvc.module.lookup.ContactCallback;
import com.mobile.calleridarab.androidmvc.module.lookup.ContactLookup;
import com.mobile.calleridarab.androidmvc.module.numberinfo.NumberInfoCallback;
import com.mobile.calleridarab.androidmvc.module.numberinfo.NumberInfoLoader;
import com.mobile.calleridarab.androidmvc.module.search.NumberSearch;
import com.mobile.calleridarab.bean.AreaCode;
import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.bean.EZSearchResult;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.Logger;
import com.mobile.calleridarab.util.NumberFormatter;
import com.mobile.calleridarab.util.SearchCache;
import com.mobile.calleridarab.util.ViewUtil;
import com.skyfishjy.library.RippleBackground;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示来电信息的悬浮窗
 */
public class CallerFloatWindow extends OverlayManager {

  private static TextView tips_spam = null;
  /**
   * True from ACTION_DOWN until the first move event that has both an x and a y change; the
   * direction of a gesture is classified only while this is true, so that first move fixes it for
   * the rest of the gesture.
   */
  private static boolean isDragging = false;
  /**
   * xInScreen and yInScreen hold the latest raw screen position of a move, while x and y hold the
   * touch point inside the view at ACTION_DOWN; ACTION_UP resets x and y to 0.
   */
  private static float xInScreen = 0.0f;
  private static float x = 0.0f;
  private static float yInScreen = 0.0f;
  private static float y = 0.0f;
  /**
   * Name given to showFloatWindow; each lookup callback replaces the shown name only while this is
   * null or empty, then stores its own name here, so the first non-empty name found is the one
   * kept.
   */
  private static String cachedName = "";
  /**
   * Raw number given to showFloatWindow; ContactLookup and NumberInfoLoader query this value, not
   * the number passed to their calling methods.
   */
  private static String phoneNumber = "";
  /**
   * Public and static so that lookup callbacks can write into the views of the window that is
   * currently bound.
   */
  public static TextView nameView;
  public static TextView numberView;
  public static TextView locationView;
  private static TextView labelView;
  private static ImageView typeIcon;
  private static RelativeLayout ll_float;
  /**
   * Movement since ACTION_DOWN in view coordinates, compared in the move handler to choose between
   * a vertical and a horizontal drag.
   */
  private static int deltaX = 0;
  private static int deltaY = 0;
  /**
   * Exactly one of isHorizontalDrag and isVerticalDrag is set true each time a direction is
   * classified; the move and up handlers act on whichever is set.
   */
  private static boolean isHorizontalDrag = false; // 是否是水平拖动
  private static boolean isVerticalDrag;
  /**
   * Both are assigned in showFloatView and reused by the touch handler to move the window and to
   * read the display height.
   */
  private static WindowManager windowManager;
  private static WindowManager.LayoutParams layoutParams;
  private static Typeface typeface;
  /**
   * Set from the caller in showFloatWindow; every lookup callback and resource lookup here reads
   * it.
   */
  private static Context context;
  private static ImageView avatarView;
  /**
   * Replaced by the mode given to showFloatWindow; lookupNumber and queryNumberInfo show the
   * type-label badge only when it is 1.
   */
  private static int displayMode = 3;

  /**
   * Contact id used by showCallerInfo to build the contact URI the avatar is loaded from.
   */
  private static long contactId;
  private static RelativeLayout bgLayout;
  private static RippleBackground rippleBackground;
  private static RelativeLayout ll_tips_init;
  private static TextView smsPreviewFeat = null;

  public static boolean isFloatShowing;

  private static String countryCode;
  /**
   * Strips formatting characters from the number, then takes one of two paths: with a network it
   * runs ContactLookup and may follow with an online search; without one it goes straight to the
   * offline area-code path.
   */
  public static void lookupNumber(String number, final int from,
      final int mode) {
    // Loads the saved country into the shared helper only on first use, so later calls keep the
    // value already set.
    if (PhoneLookupHelper.getInstance().countryInfo == null) {
			// initialize local phone helper if needed
			PhoneLookupHelper.getInstance().countryInfo = PhoneLookupHelper
					.loadSavedCountry(context);
		}
    // Removes spaces, dashes, stars and hashes; for example "055 12-34#" becomes "0551234", the
    // form passed to both search paths.
    final String formatTelNumber = number.replace(" ", "").replace("-", "").replace("*", "").replace("#", "");
    if (AppUtils.isNetworkAvailable(context)) {
      ContactLookup.lookup(phoneNumber, new ContactCallback() {
        @Override
        public void onLookedUp(CallRecord result) {
          // Stays 0 unless the result carries a non-empty report count, which is then parsed as an
          // int and decides which badge text is shown.
          int reports = 0;

          if (result != null) {
            String format_tel_number = result.getFormat_tel_number();

            // A name is applied only when none is known yet; once set, the number view becomes
            // visible so the name and the number appear together.
            if (cachedName == null || "".equals(cachedName)) {
              String name = result.getName();
              if (name != null && !"".equals(name)) {
                cachedName = name;
                nameView.setText(name);
                if (format_tel_number != null
                    && !"".equals(format_tel_number)) {
                  // The number view keeps its earlier text unless the result supplies a formatted
                  // number.
                  numberView.setText(format_tel_number);
                }
                numberView.setVisibility(View.VISIBLE);
              }
            }
            if (null != result.getReport_count()
                && !"".equals(result.getReport_count())) {
              reports = Integer.parseInt(result.getReport_count());
            }

            String belong_area = result.getBelong_area();
            if (belong_area != null && !"".equals(belong_area)) {
              locationView.setText(belong_area);
            }
            String type_label = result.getType_label();
            // Placeholder shown while the avatar URL loads; it switches to the trusted icon
            // whenever a badge branch below runs.
            int errorRes = R.drawable.ic_contact;
            // Both badge branches need display mode 1 and a non-empty type label; a count of 0
            // shows the trusted text, while a count such as 3 shows "3 " followed by the reports
            // string.
            if (CallerFloatWindow.displayMode == 1 && type_label != null
                && !type_label.equals("") && reports == 0) {
              CallerFloatWindow.avatarView
                  .setImageResource(R.drawable.ic_trusted);
              // Restyles the background and the type icon through applyBackgroundStyle, using the
              // saved caller-ID mode.
              CallerFloatWindow.refreshTypeIcon();
              CallerFloatWindow.tagLayout.setVisibility(View.VISIBLE);
              CallerFloatWindow.labelView.setVisibility(View.VISIBLE);
              CallerFloatWindow.labelView.setText(context.getResources()
                  .getString(R.string.trusted));
              errorRes = R.drawable.ic_trusted;
            }

            if (CallerFloatWindow.displayMode == 1 && type_label != null
                && !type_label.equals("") && reports > 0) {
              CallerFloatWindow.avatarView
                  .setImageResource(R.drawable.ic_trusted);
              CallerFloatWindow.refreshTypeIcon();
              CallerFloatWindow.tagLayout.setVisibility(View.VISIBLE);
              CallerFloatWindow.labelView.setVisibility(View.VISIBLE);
              CallerFloatWindow.labelView.setText("" + reports
                  + " "
                  + context.getResources().getString(R.string.reports));
              errorRes = R.drawable.ic_trusted;
            }

            String avatar = result.getAvatar();
            if (avatar != null && !"".equals(avatar)) {
              // Glide loads the avatar URL into the avatar view and centre-crops it, showing
              // errorRes until the image arrives.
              Glide.with(context).load(avatar)
                  .placeholder(errorRes)
                  .centerCrop().into(CallerFloatWindow.avatarView);
            }

            // A result not marked as searched, and also a null result in the else branch, leads to
            // an online search on the cleaned number.
            if (!result.isSearched()) {
              CallerFloatWindow.searchNumberOnline(formatTelNumber, from,
                  mode);
            }

          } else {
            CallerFloatWindow.searchNumberOnline(formatTelNumber, from, mode);
          }

        }
      });

    } else {
      // Without a network, only the area-code and number-info loaders run.
      CallerFloatWindow.searchFormattedNumber(formatTelNumber);
    }
  }

  /**
   * Builds fresh window parameters for each showing. The window type is TYPE_APPLICATION_OVERLAY
   * from Android O onward and TYPE_SYSTEM_ERROR below it. The window is full width with wrapped
   * height and anchored top-start, so params.y is the distance from the top of the screen,
   * restored from the saved position.
   */
  private static WindowManager.LayoutParams createLayoutParams() {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.START | Gravity.TOP;
    params.format = PixelFormat.RGBA_8888;

    // Persisted window top; ACTION_UP stores a new value only while this read still returns -1.
    int savedY = AppSettings.getFloatY(ArabcilApplication.getInstance());
    if (Logger.debug) {
      Logger.logError("height", "初始值==--->y==" + savedY);
    }
    params.y = savedY;

    // 想要得到事件，取消FLAG_NOT_TOUCHABLE
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
    return params;
  }

  /**
   * 隐藏悬浮窗
   *
   * @param context
   */
  public static void removeFloatView(Context context) {
    // Runs under the lock shared with showFloatWindow so that removing and showing cannot
    // interleave; with no overlayView present the call does nothing.
    synchronized (lock) {
      if (overlayView != null) {
        try {
          if (windowManager != null) {
            // Any exception from removeView is printed and dropped, and overlayView is still
            // cleared below.
            windowManager.removeView(overlayView);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Clearing the reference makes a second removal a no-op and lets the next showing start
        // without an old view.
        overlayView = null;
      }
    }
  }

  /**
   * 显示悬浮窗
   *
   * @param context
   * @param id
   *            要显示的布局
   */
  private static void showFloatView(Context context, String number,
      int id, final int from, final int mode) {
    // New parameters each time mean the window reopens at the saved position rather than where the
    // last one was dragged.
    layoutParams = createLayoutParams();

    windowManager = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
    ViewGroup layout = null;
    // From Android M an overlay needs the user-granted draw-over-apps permission; without it
    // nothing is added, an analytics event is logged, and bindViews is skipped, so no lookup
    // starts.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (Settings.canDrawOverlays(context)) {
        layout = showView(context, id, layoutParams);
      } else {
        com.flurry.android.FlurryAgent.logEvent("floatview_no_per");
      }
    } else {
      layout = showView(context, id, layoutParams);
    }

    if (layout != null) {
      // Reapplies the parameters to the layout just added before its views are bound.
      windowManager.updateViewLayout(layout, layoutParams);
      bindViews(layout, number, from, mode);

    }
  }

  private static TextView keywordView;
  private static TextView keywordLabel;
  private static LinearLayout tagLayout;

  /**
   * 绑定悬浮窗各个控件的逻辑
   */
  private static void bindViews(View layout, String number, int from, int mode) {
    // Resolves every view into the static fields the lookup callbacks write to, applies the Roboto
    // typeface, and sets up the close button and drag handling. It must finish resolving before
    // showCallerInfo runs, which it calls itself only after placeholder text is in place.
    ll_float = layout.findViewById(R.id.ll_float);
    typeIcon = layout.findViewById(R.id.trust_label);
    TextView report = layout.findViewById(R.id.report);
    report.setTypeface(typeface);

    tagLayout = layout.findViewById(R.id.layout_tag);

    tips_spam = layout.findViewById(R.id.tips_spam);
    tips_spam.setTypeface(typeface);

    smsPreviewFeat = layout.findViewById(R.id.smsPreviewFeat);
    smsPreviewFeat.setTypeface(typeface);

    ll_tips_init = layout.findViewById(R.id.ll_tips_init);
    // 依次获取控件

    nameView = layout.findViewById(R.id.name);
    numberView = layout.findViewById(R.id.number);
    bgLayout = (RelativeLayout) layout.findViewById(R.id.bgLayout);
    ImageView closeBtn = (ImageView) layout.findViewById(R.id.closeBtn);
    avatarView = (ImageView) layout.findViewById(R.id.avatar);
    locationView = (TextView) layout.findViewById(R.id.location);
    labelView = (TextView) layout.findViewById(R.id.report_tv);

    keywordView = layout.findViewById(R.id.keyword_tv);
    keywordLabel = layout.findViewById(R.id.keyword);

    rippleBackground = (RippleBackground) layout.findViewById(R.id.content);
    try {
      // The ripple animation is decorative; a failure to start it is printed and binding
      // continues.
      rippleBackground.startRippleAnimation();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Stops the ripple before removing the window; an error in either step is printed and ignored.
    closeBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        try {
          rippleBackground.stopRippleAnimation();
          removeFloatView(context);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });

    nameView.setTypeface(typeface);
    numberView.setTypeface(typeface);
    keywordView.setTypeface(typeface);
    keywordLabel.setTypeface(typeface);
    locationView.setTypeface(typeface);
    labelView.setTypeface(typeface);

    // With a number, both the name and number views first show the formatted number until a lookup
    // supplies a name; a null or empty number shows the private-number text and starts no lookup.
    if (number != null && !"".equals(number)) {
      String formatNumber = NumberFormatter.format(number);
      numberView.setText(formatNumber);
      nameView.setText(formatNumber);
      showCallerInfo(context, number, from, mode);
      ll_tips_init.setVisibility(View.GONE);

      // The ll_float view is shown on the first run only, and the flag is cleared at once so later
      // calls skip it.
      if (AppSettings.isFirstRun(context)) {
        ll_float.setVisibility(View.VISIBLE);
        AppSettings.setFirstRun(context, false);
      }

    } else {
      nameView.setText(context.getResources().getString(
          R.string.private_number));
    }
    // ACTION_DOWN records where the finger touched inside the view. ACTION_MOVE classifies the
    // gesture once, then either moves the window vertically or scrolls its content sideways.
    // ACTION_UP commits the gesture: a far horizontal swipe dismisses the window, and a vertical
    // drag may save the position.
    layout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          x = event.getX();
          y = event.getY();
          isDragging = true;
          break;
        case MotionEvent.ACTION_MOVE:

          xInScreen = event.getRawX();
          yInScreen = event.getRawY();
          if (isDragging) {
            // Offsets are measured in view coordinates from the down point, so they grow as the
            // finger moves away from where it first touched.
            deltaX = (int) (event.getX() - x);
            deltaY = (int) (event.getY() - y);
            // If either offset is 0 the event is consumed and isDragging stays true, so
            // classification waits for a move with both an x and a y change.
            if (deltaX != 0 && deltaY != 0) {
            } else {
              return true;
            }

            // In every quadrant the drag is vertical when the y distance exceeds the x distance,
            // and horizontal only when the x distance leads by more than 2; near-diagonal moves
            // default to vertical. For example dx=10 and dy=9 give 10-9=1, so vertical; dx=10 and
            // dy=5 give 5, so horizontal.
            if (deltaY > 0) {
              // 向下
              if (deltaX > 0) {
                // 右下
                if (deltaY > deltaX) {
                  // "垂直移动";
                  isVerticalDrag = true;
                  isHorizontalDrag = false;
                } else if ((deltaX - deltaY) > 2) {

                  // "横向移动";
                  isHorizontalDrag = true;
                  isVerticalDrag = false;
                } else {
                  isHorizontalDrag = false;
                  isVerticalDrag = true;
                }

              } else {
                // 左下
                if (deltaY > -deltaX) {
                  // "垂直移动";
                  isVerticalDrag = true;
                  isHorizontalDrag = false;
                } else if ((-deltaX - deltaY) > 2) {

                  // "横向移动";
                  isHorizontalDrag = true;
                  isVerticalDrag = false;
                } else {
                  isHorizontalDrag = false;
                  isVerticalDrag = true;
                }
              }
            } else {
              // 向上
              if (deltaX > 0) {
                // 右上
                if (-deltaY > deltaX) {
                  // "垂直移动";
                  isVerticalDrag = true;
                  isHorizontalDrag = false;
                } else if ((deltaX - -deltaY) > 2) {

                  // "横向移动";
                  isHorizontalDrag = true;
                  isVerticalDrag = false;
                } else {
                  isHorizontalDrag = false;
                  isVerticalDrag = true;
                }
              } else {
                // 左上
                if (-deltaY > -deltaX) {
                  // "垂直移动";
                  isVerticalDrag = true;
                  isHorizontalDrag = false;
                } else if ((-deltaX - -deltaY) > 2) {

                  // "横向移动";
                  isHorizontalDrag = true;
                  isVerticalDrag = false;
                } else {
                  isHorizontalDrag = false;
                  isVerticalDrag = true;
                }
              }
            }

          }
          // Cleared after the first classified move so that later moves reuse the fixed direction
          // instead of reclassifying it.
          isDragging = false;
          try {
            if (isVerticalDrag) {
              // Keeps the finger at the same spot on the window: a raw y of 500 with a down offset
              // of 40 places the top at 460. The window is moved only while its top lies between
              // the zero-dp bound and the display height minus the view height.
              layoutParams.y = (int) (yInScreen - y);
              if (layoutParams.y > ViewUtil.dpToPx(context, 0.0f)
                  && layoutParams.y < windowManager.getDefaultDisplay().getHeight() - v.getHeight()) {
                windowManager.updateViewLayout(v, layoutParams);
              }
            }
            if (isHorizontalDrag) {
              // A horizontal drag scrolls the content rather than moving the window: down at x=50
              // with the finger now at raw x 250 gives -200, and scrollTo(-200, 0) shows the
              // content shifted 200 px right.
              layoutParams.x = (int) (x - xInScreen);
              v.scrollTo(layoutParams.x, 0);

            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          break;
        case MotionEvent.ACTION_UP:
          try {
            // Repeats the last vertical placement on release and saves it only when no position
            // has been stored yet.
            if (isVerticalDrag) {
              layoutParams.y = (int) (yInScreen - y);
              if (layoutParams.y > ViewUtil.dpToPx(context, 0.0f)
                  && layoutParams.y < windowManager.getDefaultDisplay().getHeight() - v.getHeight()) {
                windowManager.updateViewLayout(v, layoutParams);
                if (AppSettings.getFloatY(ArabcilApplication.getInstance())
                    == -1) {
                  AppSettings.saveFloatY(context, layoutParams.y);
                }
              }
            }
            if (isHorizontalDrag) {

              // Releasing with the content scrolled more than 100 px either way dismisses the
              // window; for example -200 removes it, while -80 scrolls it back to 0.
              if (layoutParams.x > 100 || layoutParams.x < -100) {
                // 水平移动超过100时关闭悬浮窗，否则复位
                removeFloatView(context);
              } else {

                v.scrollTo(0, 0);
              }

            }
            /** 存y的值 */
            if (AppSettings.getFloatY(ArabcilApplication.getInstance()) == -1) {
              if (layoutParams.y < ViewUtil.dpToPx(context, 0.0f)) {
                AppSettings.saveFloatY(context, ViewUtil.dpToPx(context, 0.0f));
              } else if (layoutParams.y > windowManager.getDefaultDisplay().getHeight() - v.getHeight()) {
                AppSettings.saveFloatY(context, windowManager.getDefaultDisplay().getHeight() - v.getHeight());
              } else {
                AppSettings.saveFloatY(context, layoutParams.y);
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Clears the down offsets so the next gesture starts from a fresh ACTION_DOWN.
          x = 0;
          y = 0;

          break;

        default:
          break;
        }
        // Every event is consumed so that the whole gesture keeps reaching this listener.
        return true;

      }

    });

  }

  /**
   * 查询号码信息（首先查询城市区号）
   *
   * @param number
   */
  private static void queryNumberInfo(final String number) {
    // Loads the area code for the given number and shows its area as the location. Only when an
    // area code comes back does it then load number info for the stored phoneNumber; a null area
    // code ends the query with nothing more shown.
    AreaCodeLoader.load(number,
        new AreaCodeCallback() {
          @Override
          public void onResult(AreaCode areaCode) {
            if (areaCode != null) {
              String countryAC = areaCode.getBelong_area();
              if (countryAC != null && !"".equals(countryAC)) {
                if(Logger.debug)
                Logger.logError("searchAC", "countryAC==" + countryAC);
                locationView.setText(countryAC);
                locationView.setVisibility(View.VISIBLE);
              }

              // Nested inside the area-code callback so the area is shown first; a non-empty
              // belong_area from the number info then overwrites it.
              NumberInfoLoader.load(context, phoneNumber, new NumberInfoCallback() {
                @Override
                public void onInfoReceived(CallRecord result) {
                  if (result != null) {
                    int reports = 0;
                    String name = result.getName();
                    if (cachedName == null || "".equals(cachedName)) {
                      if (name != null && !"".equals(name)) {
                        cachedName = name;
                        nameView.setText(name);

                        numberView.setText(NumberFormatter.format(phoneNumber));
                        numberView.setVisibility(View.VISIBLE);
                      }
                    }

                    // A non-empty report count is parsed as an int; otherwise reports stays 0 and
                    // only the trusted badge can appear.
                    if (null != result.getReport_count() && !"".equals(result.getReport_count()) ) {
                      reports = Integer.parseInt(result.getReport_count());
                    }

                    try {
                      String subtype = result.getSubtype();
                      String keyword = result.getKeyword();
                      // Subtype is read as a JSON array string, and the first element's "subtype"
                      // value becomes the keyword, so '[{"subtype":"X"}]' shows X. The plain
                      // keyword is used only when subtype is empty, and a parse error skips the
                      // keyword without stopping the rest.
                      if (subtype != null && !"".equals(subtype)) {
                        JSONArray tags_subtypeJSON = new JSONArray(subtype);
                        if (tags_subtypeJSON.length() > 0) {
                          JSONObject subTjo = tags_subtypeJSON
                              .getJSONObject(0);
                          String subT = subTjo.getString("subtype");
                          tagLayout.setVisibility(View.VISIBLE);
                          keywordView.setVisibility(View.VISIBLE);
                          // The keyword label is shown only once the report label is already
                          // visible, so the keyword alone appears without it.
                          if (labelView!=null && labelView.getVisibility() == View.VISIBLE) {
                            keywordLabel.setVisibility(View.VISIBLE);
                          }

                          keywordView.setText(subT);
                        }
                      } else if (keyword != null && !"".equals(keyword)) {
                        tagLayout.setVisibility(View.VISIBLE);
                        keywordView.setVisibility(View.VISIBLE);
                        if (labelView!=null && labelView.getVisibility() == View.VISIBLE) {
                          keywordLabel.setVisibility(View.VISIBLE);
                        }

                        keywordView.setText(keyword);
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    String belong_area = result.getBelong_area();
                    if (belong_area != null && !"".equals(belong_area)) {
                      locationView.setText(belong_area);
                    } else {
                      // The unknown-location text is applied only when neither the area code nor
                      // an earlier result has put text in the view.
                      if (locationView.getText().toString() == null
                          || locationView.getText().toString().equals("")) {
                        // 未知归属地的提示文字
                        locationView
                            .setText(context
                                .getResources()
                                .getString(R.string.unknown_location));
                      }
                    }

                    String type_label = result.getType_label();
                    // Same badge rules as in lookupNumber, except that the avatar placeholder is
                    // not touched here.
                    if (displayMode == 1 && type_label != null
                        && !type_label.equals("") && reports == 0) {
                      avatarView.setImageResource(R.drawable.ic_trusted);
                      refreshTypeIcon();
                      tagLayout.setVisibility(View.VISIBLE);
                      labelView.setVisibility(View.VISIBLE);
                      labelView.setText(context.getResources()
                          .getString(R.string.trusted));
                    }

                    if (displayMode == 1 && type_label != null
                        && !type_label.equals("") && reports > 0) {
                      avatarView.setImageResource(R.drawable.ic_trusted);
                      refreshTypeIcon();
                      tagLayout.setVisibility(View.VISIBLE);
                      labelView.setVisibility(View.VISIBLE);
                      labelView.setText("" + reports + " "
                          + context.getResources()
                          .getString(R.string.reports));
                    }


                  } else {
                    // With no number info at all, an empty location gets the unknown-location text
                    // at 12sp.
                    if (locationView.getText().toString() == null
                        || locationView.getText().toString().equals("")) {
                      locationView.setTextSize(12);
                      locationView.setText(context.getResources()
                          .getString(R.string.unknown_location));
                    }
                  }
                }
              });
            }
          }
        });

  }

  /**
   * 显示呼入号码的联系人信息，如果不存在则显示电话号码，同时获取网络信息
   *
   * @param context
   * @param number
   */
  public static void showCallerInfo(Context context, String number,
      int from, int mode) {
    // 先设置头像
    if (cachedName != null && "".equals(cachedName)) {
      // Runs only when the name is exactly the empty string, and only then can the lookup cache be
      // cleared and refreshed. Any other value, including null, is shown as the name with the
      // contact photo loaded by contactId. In both cases lookupNumber runs afterwards.
      if (AppSettings.isIdPresentEnabled(CallerFloatWindow.context)) {
        AppUtils.clearLookupCache(CallerFloatWindow.context);
        AppUtils.refreshLookupData(CallerFloatWindow.context);
      }

    } else {
      CallerFloatWindow.nameView.setText(CallerFloatWindow.cachedName);
      // Builds a content URI from the contacts table and contactId, showing the contact icon until
      // the photo loads.
      Glide.with(CallerFloatWindow.context)
          .load(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId))
          .placeholder(R.drawable.ic_contact)
          .centerCrop().into(CallerFloatWindow.avatarView);
    }
    CallerFloatWindow.lookupNumber(number, from, mode);
  }

  /**
   * Converts the number to its local form with AppUtils.getLocalNumber and passes that to
   * queryNumberInfo, which uses it only for the area-code step.
   */
  private static void searchFormattedNumber(String formatTelNumber) {
    String searchAcNumber = AppUtils.getLocalNumber(context, formatTelNumber);
    if(Logger.debug)
    Logger.logError("searchAC", "searchAcNumber==" + searchAcNumber);
    queryNumberInfo(searchAcNumber);
  }

  /**
   * Searches online only when mode is 1; any other mode falls back to the offline area-code path.
   * The JSON reply is applied to the views, the persisted flags and the search cache. Because
   * org.json getString and getInt throw on a missing key, one absent field stops the rest of the
   * processing through the catch below.
   */
  private static void searchNumberOnline(final String numberStr, final int from,
      final int mode) {
    if (mode == 1) {
      NumberSearch.search(numberStr, from, mode, new StringCallback() {
        @Override
        public void onStringReceived(String json) {
          if (json != null && !"".equals(json)) {
            EZSearchResult ezSearchResult = new EZSearchResult();
            ezSearchResult.setNumber(numberStr);
            try {
              JSONObject jsonObject = new JSONObject(json);
              String reportCount = "";
              int reports = 0;

              if(Logger.debug)
              Logger.logError("searchNumber", "搜索结果："+ json);
              // Status 1 carries a full result and -20 triggers a server time sync; any other
              // status is ignored.
              int status = jsonObject.getInt("status");
              if (status == 1) {

                String type_label = jsonObject.getString("type_label");
                ezSearchResult.setTypeLabel(type_label);

                JSONArray tags_subtypeJSON = jsonObject
                    .getJSONArray("soft_comments");
                if (tags_subtypeJSON != null
                    && !"".equals(tags_subtypeJSON.toString())) {
                  tags_subtypeJSON.length();
                }

                // A value of 1 logs a successful-search analytics event; other values log nothing.
                int softlog = jsonObject.getInt("faild_error_log");
                if (softlog != 0) {
                  if (softlog == 1) {
                    com.flurry.android.FlurryAgent.logEvent(
                        "unknown_incoming_search_ok");
                  }
                }
                String name = jsonObject.getString("name");
                if (name != null && !"".equals(name)) {
                  ezSearchResult.setName(name);
                  com.flurry.android.FlurryAgent.logEvent(
                      "unknown_incoming_search_name_ok");
                }
                // An empty report count is treated as 0 reports; any other value is parsed as an
                // int.
                reportCount = jsonObject.getString("report_count");
                if ("".equals(reportCount)) {
                  com.flurry.android.FlurryAgent.logEvent("comming_is_spam");
                  reports = 0;
                } else {
                  reports = Integer.parseInt(reportCount);
                }

                if (type_label != null && !"".equals(type_label)) {
                  com.flurry.android.FlurryAgent.logEvent(
                      "unknown_incoming_search_spam_ok");
                }

                // The number counts as spam when the type label is non-empty or reports are above
                // 0; for example an empty label with report_count "2" is spam.
                if (type_label != null && (reports > 0 || !"".equals(type_label)) ) {
                  ezSearchResult.setSpam(true);
                } else {
                  ezSearchResult.setSpam(false);
                }

                if (cachedName == null || "".equals(cachedName)) {
                  if (ezSearchResult.getName() != null
                      && !"".equals(ezSearchResult.getName())) {
                    cachedName = ezSearchResult.getName();
                    nameView.setText(ezSearchResult.getName());
                    numberView.setText(ezSearchResult.getNumber());
                    numberView.setVisibility(View.VISIBLE);
                  }
                }

                String old_tel_number = jsonObject.getString("old_tel_number");
                if (old_tel_number != null && !"".equals(old_tel_number)) {
                  ezSearchResult.setOldTelNumber(old_tel_number);
                }

                String avatar = jsonObject.getString("avatar");
                // With neither spam nor a name, the number is marked not found and the avatar is
                // left alone. Otherwise the avatar loads with a trusted or contact placeholder,
                // the number is marked found, and the stored search count is raised by one, for
                // example from 4 to 5.
                if (!ezSearchResult.isSpam()
                    && (ezSearchResult.getName() == null || "".equals(ezSearchResult
                    .getName()))) {
                  AppSettings.setNumberFound(context, false);
                } else {
                  int errorRes;
                  if (ezSearchResult.isSpam()) {
                    errorRes = R.drawable.ic_trusted;
                  } else {
                    errorRes = R.drawable.ic_contact;
                  }
                  Glide.with(context)
                      .load(avatar)
                      .placeholder(errorRes)
                      .centerCrop().into(CallerFloatWindow.avatarView);
                  AppSettings.setNumberFound(context, true);
                  int searchCount = AppSettings.getSearchCount(ArabcilApplication.getInstance());
                  if(Logger.debug)
                  Logger.logError("searchNumber", "spam_or_name:"+searchCount);
                  searchCount++;
                  AppSettings.setSearchCount(ArabcilApplication.getInstance(),searchCount);

                }

                // The stored spam flag is overwritten on every successful search, so it reflects
                // only the latest number.
                if (ezSearchResult.isSpam()) {
                  AppSettings.setSpamFlag(ArabcilApplication.getInstance(),true);
                } else {
                  AppSettings.setSpamFlag(ArabcilApplication.getInstance(),false);
                }

                if (avatar != null && !"".equals(avatar)) {
                  ezSearchResult.setAvatar(avatar);
                }

                String location = jsonObject.getString("belong_area");
                // A non-empty area is shown; an empty one hides the location view only when the
                // view is empty too, so an area shown earlier stays.
                if (location != null && !"".equals(location)) {

                  ezSearchResult.setBelongArea(location);
                  if(Logger.debug)
                  Logger.logError("searchNumber", "位置：" + location);
                  locationView.setText(ezSearchResult.getBelongArea());
                  locationView.setVisibility(View.VISIBLE);
                } else {
                  if (locationView.getText().toString() == null
                      || locationView.getText().toString().equals("")) {
                    ezSearchResult.setBelongArea("");
                    locationView.setText(ezSearchResult.getBelongArea());
                    locationView.setVisibility(View.GONE);
                  }
                }

                // These badge rules read the mode argument rather than displayMode, but otherwise
                // match those in lookupNumber.
                if (mode == 1 && type_label != null
                    && !type_label.equals("") && reports == 0) {
                  avatarView.setImageResource(R.drawable.ic_trusted);
                  refreshTypeIcon();
                  tagLayout.setVisibility(View.VISIBLE);
                  labelView.setVisibility(View.VISIBLE);
                  labelView.setText(context.getResources()
                      .getString(R.string.trusted));
                }

                if (mode == 1 && type_label != null
                    && !type_label.equals("") && reports > 0) {
                  avatarView.setImageResource(R.drawable.ic_trusted);
                  refreshTypeIcon();
                  tagLayout.setVisibility(View.VISIBLE);
                  labelView.setVisibility(View.VISIBLE);
                  labelView.setText("" + reports
                      + " "
                      + context
                      .getResources()
                      .getString(
                          R.string.reports));
                }

                // The whole reply is cached under the searched number once all fields have been
                // read without error.
                SearchCache.saveResult(jsonObject, numberStr, false);
              } else if (status == -20) {
                ServerTimeSync.syncServerTime(context);
              }

            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
    } else {
      searchFormattedNumber(numberStr);
    }
  }

  /**
   * 应用悬浮窗背景样式
   */
  private static void applyBackgroundStyle() {
    // Modes 0 and 2 both use the live background and the red-flower type icon; mode 1 changes only
    // the background to white; any other value changes nothing. bgLayout and typeIcon come from
    // bindViews, so this works only after a window has been bound.
    int style = AppSettings.getCallerIdMode(context);
    switch (style) {
    case 0:

      bgLayout.setBackgroundResource(R.drawable.bg_card_live);
      typeIcon.setImageResource(R.drawable.red_flower);
      break;
    case 1:
      bgLayout.setBackgroundResource(R.drawable.bg_card_white);

      break;
    case 2:
      bgLayout.setBackgroundResource(R.drawable.bg_card_live);
      typeIcon.setImageResource(R.drawable.red_flower);
      break;
    default:
      break;
    }
  }

  // 显示float window
  @SuppressLint("HandlerLeak")

  public static void showFloatWindow(Context cxt, String num, int from,
      int mode, String name, long id) {
    // Sets context, mode, contact id, name, number, language and typeface under the lock before
    // any view is built, because showFloatView, bindViews and showCallerInfo all read them. Modes
    // 0 and 2 inflate float_window, mode 1 inflates float_window_white, and any other mode shows
    // nothing. The analytics event after the lock is logged whether or not a window appeared.
    synchronized (lock) {
    context = cxt;
    CallerFloatWindow.displayMode = mode;
    CallerFloatWindow.contactId = id;
    CallerFloatWindow.cachedName = name;
    // Language is applied before inflation so that the layout and its string resources use the
    // chosen language.
    AppUtils.applyLanguage(cxt, AppSettings.getLanguage(cxt));
    countryCode = PhoneLookupHelper.loadSavedCountry(ArabcilApplication.getInstance()).getCountryCode();
      CallerFloatWindow.phoneNumber = num;
      typeface = FontUtils.getRobotoTypeface();

      int appStyle = AppSettings.getCallerIdMode(context);
      switch (appStyle) {
      case 0:
        CallerFloatWindow.showFloatView(cxt, num, R.layout.float_window, from, mode);
        break;
      case 1:
        CallerFloatWindow.showFloatView(cxt, num, R.layout.float_window_white, from, mode);
        break;
      case 2:
        CallerFloatWindow.showFloatView(cxt, num, R.layout.float_window, from, mode);
        break;
      default:
        break;
      }
    }
    com.flurry.android.FlurryAgent.logEvent("dialog_show_float");
  }

  /**
   * Called each time a badge is shown; it only re-runs applyBackgroundStyle with the saved
   * caller-ID mode.
   */
  static void refreshTypeIcon() {
      applyBackgroundStyle();
  }
}
