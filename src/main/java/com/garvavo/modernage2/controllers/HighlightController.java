/*
 * Drives a tutorial-style spotlight that dims the screen and cuts a rectangle around one UI
 * element, keyed by a static highlight type that callers queue before the target screen is shown.
 * onResourceClicked queues that type and opens the matching dialog; uiLoaded, given the loaded
 * root, then pauses the calendar, blocks clicks and after 200 ms runs initHighlight, which maps
 * the type to a list row or view id. Each highlight helper adds a shade overlay to currentRoot,
 * waits for the next global layout pass, measures the target with getGlobalVisibleRect and hands
 * the rectangle to the shade. All state is static and shared, so only one highlight is tracked at
 * a time; initHighlight clears the queued type after dispatch, and onHighlightViewClosed detaches
 * the overlay and resumes the calendar.
 */
package com.garvavo.modernage2.controllers;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.activities.BaseActivity;
import com.garvavo.modernage2.dialogs.AssemblySpacecraftConstructionDialog;
import com.garvavo.modernage2.dialogs.BaseDialog;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.BuyResourcesDialog;
import com.garvavo.modernage2.dialogs.MenuMeetingDialog;
import com.garvavo.modernage2.dialogs.MenuMilitaryCampaignsDialog;
import com.garvavo.modernage2.dialogs.MenuShopDialog;
import com.garvavo.modernage2.dialogs.PopulationDraftDialog;
import com.garvavo.modernage2.enums.ArmyUnitType;
import com.garvavo.modernage2.enums.BuildingType;
import com.garvavo.modernage2.enums.DomesticBuildingType;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.HighlightOtherType;
import com.garvavo.modernage2.enums.InAppPurchaseType;
import com.garvavo.modernage2.enums.IncomeGoldType;
import com.garvavo.modernage2.enums.IndustryType;
import com.garvavo.modernage2.enums.MeetingsType;
import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.enums.MilitaryActionType;
import com.garvavo.modernage2.enums.MilitaryEquipmentType;
import com.garvavo.modernage2.enums.MinistriesType;
import com.garvavo.modernage2.enums.MinistriesTypeV2;
import com.garvavo.modernage2.enums.PartyType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.PlanetBuildingType;
import com.garvavo.modernage2.enums.PlanetTerraformingType;
import com.garvavo.modernage2.enums.PlanetType;
import com.garvavo.modernage2.enums.PopulationType;
import com.garvavo.modernage2.enums.SpaceBuildingType;
import com.garvavo.modernage2.enums.SpacePartsType;
import com.garvavo.modernage2.enums.SpaceStationType;
import com.garvavo.modernage2.models.Meeting;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.OnOneClickListener;
import com.garvavo.modernage2.utils.UpdatesListener;
import com.garvavo.modernage2.widgets.CircleOverlayView;
import com.garvavo.modernage2.widgets.OpenSansTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.zhanghai.android.fastscroll.FastScrollNestedScrollView;

public class HighlightController {

    /**
     * Fixed adapter row positions that initHighlight passes to setViewTreeObserver for tab-style
     * rows, in place of a computed index.
     */
    private static final int TAB_BUILD_EMBASSY = 0;
    private static final int TAB_ARMY = 1;
    private static final int TAB_MEETING = 2;
    private static final int TAB_CHANGE_LAW = 4;
    /**
     * Planet whose terraforming project list is searched in the TERRAFORMING case; initHighlight
     * puts it back to EARTH after every dispatch, so it must be set again before each queued
     * highlight.
     */
    private static PlanetType planetType = PlanetType.EARTH;
    /**
     * Container that receives the shade overlay and is searched for target views; it is replaced
     * only when a non-null root is supplied, so a null root keeps the container of the previous
     * screen.
     */
    private static ViewGroup currentRoot;
    /**
     * Queued highlight target; while non-null a highlight is pending and onResourceClicked ignores
     * new clicks. initHighlight clears it once the matching highlight call has been started.
     */
    private static Enum<?> highlightType;
    /**
     * Resource name read only by the PRODUCTION_RESTRICTED mission case, after
     * BuildingType.isProduce converts it.
     */
    private static String resource;
    /**
     * Root of the inflated overlay from drawShade; it is detached by the next drawShade or by
     * onHighlightViewClosed.
     */
    private static View highlightView;
    /**
     * Shade inside the latest overlay; every rect from every pending listener is drawn through
     * this one shared reference.
     */
    private static CircleOverlayView vShade;
    /**
     * Starts true, becomes false when a highlight starts, and returns to true on close or for
     * missions with nothing to show.
     */
    private static boolean closeHighlight = true;
    /**
     * Picks product variants of a highlight: containerForProduction targets, the product position
     * table and own-country UN meetings. initHighlight resets it to false after dispatch.
     */
    private static boolean isProduct = false;
    /**
     * Changes only the SUBMARINE and WARSHIP rows in setRecyclerPosition; unlike isProduct it is
     * not reset by initHighlight.
     */
    private static boolean isMission = true;
    /**
     * Records whether this class blocked clicks, so enableClicks re-enables them once even though
     * several delayed callbacks call it.
     */
    private static boolean clicksDisabled = false;

    public static PlanetType getPlanetType() {
        return planetType;
    }

    public static void setPlanetType(PlanetType planetType) {
        HighlightController.planetType = planetType;
    }

    public static Enum<?> getHighlightType() {
        return highlightType;
    }

    public static void setHighlightType(Enum<?> highlightType) {
        HighlightController.highlightType = highlightType;
    }

    public static String getResource() {
        return resource;
    }

    public static void setResource(String resource) {
        HighlightController.resource = resource;
    }

    public static boolean isCloseHighlight() {
        return closeHighlight;
    }

    public static void setCloseHighlight(boolean closeHighlight) {
        HighlightController.closeHighlight = closeHighlight;
    }

    public static void setProduct(boolean product) {
        isProduct = product;
    }

    public static void setIsMission(boolean isMission) {
        HighlightController.isMission = isMission;
    }

    /**
     * Entry point once the target screen exists. It returns at once when no highlight is queued;
     * otherwise it clears any drawn rectangle, pauses the calendar, blocks clicks and defers
     * initHighlight by 200 ms.
     */
    public static void uiLoaded(ViewGroup root) {
        KievanLog.log(root == null ? "HighlightController uiLoaded(), root is NULL " : "HighlightController uiLoaded(), root is NOT NULL ");
        if (highlightType == null) {
            return;
        }

        clearViews();
        // Compared by name because highlightType may belong to any enum; a type named ADS leaves
        // the calendar running.
        if (!highlightType.name().equals(InAppPurchaseType.ADS.name())) {
            CalendarController.stopGame();
        }

        // A null root keeps whatever currentRoot was set by an earlier call, so the highlight is
        // searched in that container.
        if (root != null) {
            currentRoot = root;
        }
        disableClicks();
        // Another caller may clear the queued type during the 200 ms delay, so it is checked again
        // and clicks are restored instead of being left blocked.
        TimerController.postMainDelayed(() -> {
            if (highlightType == null) {
                enableClicks();
                return;
            }
            // Marked open before dispatch, so isCloseHighlight reads false while the highlight is
            // being built and shown.
            HighlightController.setCloseHighlight(false);

            initHighlight();
        }, 200);
    }

    // Recursively collects every descendant view with the given id
    private static List<View> findAllViewById(ViewGroup root, final int id) {
        // Depth-first preorder: a parent is added before its descendants, so index 0 is the first
        // match in layout order. An empty list means no match.
        final List<View> views = new ArrayList<>();
        for (int i = 0, N = root.getChildCount(); i < N; ++i) {
            final View view = root.getChildAt(i);
            if (view.getId() == id) {
                views.add(view);
            }
            // A matching ViewGroup is still descended into, so nested views that reuse the same id
            // are collected as well.
            if (view instanceof ViewGroup) {
                views.addAll(findAllViewById((ViewGroup) view, id));
            }
        }
        return views;
    }

    /**
     * Targets the default R.id.emptyRecView list, found with findViewById.
     */
    private static void setViewTreeObserver(final int position, final int idView) {
        setViewTreeObserver(position, idView, true);
    }

    /**
     * Custom list id, still resolved with findViewById and the first emptyFastScroll as scroll
     * container.
     */
    private static void setViewTreeObserver(final int position, final int idView, final int idRecyclerView) {
        setViewTreeObserver(position, idView, idRecyclerView, true);
    }

    /**
     * With notSecond false the list is the first emptyRecView from the recursive search and the
     * scroll container is the second emptyFastScroll, which matters when several views share these
     * ids.
     */
    private static void setViewTreeObserver(final int position, final int idView, final boolean notSecond) {
        setViewTreeObserver(position, idView, R.id.emptyRecView, notSecond);
    }

    /**
     * Brings row position into view, adds the shade, then on the next layout pass finds idView
     * inside that row and highlights its screen rectangle, padded around a title for some ids.
     * Inside a FastScrollNestedScrollView the outer view is scrolled to the row's y, which needs
     * the row already bound; otherwise the RecyclerView scrolls itself. A missing list or unbound
     * row returns before any shade is drawn, leaving input to the delayed enableClicks that
     * initHighlight posts.
     */
    private static void setViewTreeObserver(final int position, final int idView, final int idRecyclerView, final boolean flagEmptyRecViewIsNotSecond) {
        RecyclerView recyclerView;

        // findViewById returns the first match; the else branch takes the first element of the
        // recursive search instead.
        if (flagEmptyRecViewIsNotSecond) {
            recyclerView = currentRoot.findViewById(idRecyclerView);
        } else {
            recyclerView = (RecyclerView) findAllViewById(currentRoot, idRecyclerView).get(0);
        }

        if (recyclerView == null) {
            return;
        }

        FastScrollNestedScrollView scrollView;

        if (flagEmptyRecViewIsNotSecond) {
            scrollView = currentRoot.findViewById(R.id.emptyFastScroll);
        } else {
            List<View> scrollViews = findAllViewById(currentRoot, R.id.emptyFastScroll);
            // With fewer than two scroll containers the method falls back to scrolling the
            // RecyclerView itself.
            if (scrollViews.size() < 2) {
                scrollView = null;
            } else {
                scrollView = (FastScrollNestedScrollView) scrollViews.get(1);
            }
        }

        if (scrollView != null) {
            // findViewHolderForAdapterPosition returns null for a row that is not currently laid
            // out, so such a row is not scrolled to and nothing is drawn.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
            // getY is the row's top inside the RecyclerView, used directly as the scroll offset of
            // the outer view.
            scrollView.scrollTo(0, (int) holder.itemView.getY());
        } else {
            recyclerView.scrollToPosition(position);
        }

        // Adding the overlay requests a layout, so a global layout pass follows even when the
        // scroll changed nothing.
        drawShade(currentRoot);

        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs only once; otherwise every later layout pass
                // would measure and draw again.
                vto.removeOnGlobalLayoutListener(this);

                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder == null) {
                    return;
                }

                View view = holder.itemView.findViewById(idView);
                int offset = 0;
                if (view == null) {
                    return;
                }

                Rect rect = new Rect();
                // Screen coordinates of only the visible part of the view; a clipped view gives a
                // smaller rect, and one with no area is dropped by highlightRect.
                view.getGlobalVisibleRect(rect);

                // Title is looked up under menuTitle, then title; its width drives the horizontal
                // padding below.
                View title = holder.itemView.findViewById(R.id.menuTitle);
                if (title == null) {
                    title = holder.itemView.findViewById(R.id.title);
                }

                if (title != null) {
                    // Half the width gap, trimmed by 10 when the gap is over 90 px. Example: title
                    // 300, view 100 gives gap 200 and offset 200/2-10 = 90; title 160, view 100
                    // gives gap 60 and offset 30. A view wider than its title gets a fixed 5.
                    offset = Math.abs(title.getWidth() - view.getWidth());
                    if (offset > 90) {
                        offset = offset / 2 - 10;
                    } else {
                        offset /= 2;
                    }

                    if (view.getWidth() > title.getWidth()) {
                        offset = 5;
                    }
                }

                // Only menuBackground and onlyTutorialIcon with a title are padded: 5 up, offset
                // on both sides, and for menuBackground the bottom grows by getHeightView(title).
                // The else branch runs for menuBackground with no title but a titleMeeting, moving
                // top up 15 and left out 35.
                if ((idView == R.id.menuBackground || idView == R.id.onlyTutorialIcon) && title != null) {
                    rect.top -= 5;
                    rect.left -= offset;
                    rect.right += offset;
                    rect.bottom += (idView == R.id.onlyTutorialIcon) ? 0 : getHeightView(title);
                } else if (idView == R.id.menuBackground && holder.itemView.findViewById(R.id.titleMeeting) != null) {
                    rect.top -= 15;
                    rect.left -= 35;
                }

                // Clicks are restored here only after a successful measurement; early returns
                // leave that to other delayed enableClicks calls.
                highlightRect(rect);
                enableClicks();
            }
        });
    }

    /**
     * Estimates extra height below a row from its title's line count and pixel height; v must be
     * an OpenSansTextView because it is cast directly. Examples: 1 line at 60 px gives 24; 2 lines
     * at 120 px gives 90; 2 lines at 80 px gives 80; 1 line at 50 px or 3 lines at 50 px gives 62.
     */
    public static int getHeightView(View v) {
        if (v == null)
            return 0;

        OpenSansTextView textView = (OpenSansTextView) v;
        int lines = textView.getLineCount();
        int height = v.getHeight();
        if (lines == 1 && v.getHeight() > 55) {
            return (int) (v.getHeight() * 0.40);
        } else if (lines == 2 && v.getHeight() > 100) {
            return (int) (v.getHeight() * 0.75);
        } else if (lines == 2)
            return height;
        else {
            return (int) (v.getHeight() * 1.25);
        }
    }

    /**
     * Highlights one block from row 0 of the emptyRecView list down to the last visible row,
     * measuring view id in each. With isMission the end row is one before the last visible. Clicks
     * are restored as soon as layout fires, before anything is measured.
     */
    private static void highlightRectangleFirstToLast(final int id, final boolean isMission) {
        RecyclerView recyclerView = currentRoot.findViewById(R.id.emptyRecView);

        if (recyclerView == null) {
            enableClicks();
            return;
        }

        drawShade(currentRoot);

        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                enableClicks();

                vto.removeOnGlobalLayoutListener(this);
                // Needs a LinearLayoutManager; findLastVisibleItemPosition also counts a row that
                // is only partly on screen.
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();

                int last = llm.findLastVisibleItemPosition();

                Rect firstRect = getItemRect(recyclerView, id, 0);
                // Example: rows 0 to 5 visible gives last 5, so a mission block ends at row 4 and
                // any other block at row 5.
                Rect lastRect = getItemRect(recyclerView, id, isMission ? last - 1 : last);

                if (firstRect != null) {

                    // When the end row cannot be measured, the block collapses to the first row
                    // alone.
                    if (lastRect == null) {
                        lastRect = firstRect;
                    }
                    // An end rect whose bottom does not reach below the first row's top is
                    // replaced by trying rows from last - 1 upward until one has a non-zero bottom
                    // or last reaches 0.
                    if (lastRect.bottom <= firstRect.top) {
                        while (last != 0) {
                            lastRect = getItemRect(recyclerView, id, last - 1);
                            if (lastRect.bottom != 0) {
                                break;
                            }
                            last -= 1;
                        }
                    }
                    // Left, right and top come from row 0 and only the bottom from the end row, so
                    // the block's width is that of the first row.
                    highlightRect(new Rect(firstRect.left, firstRect.top, firstRect.right, lastRect.bottom));
                }
            }
        });
    }

    /**
     * Screen rect of idView inside the bound row at position, or null when that row is not laid
     * out or has no such view.
     */
    public static Rect getItemRect(RecyclerView recyclerView, final int idView, final int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return null;
        }

        View view = holder.itemView.findViewById(idView);
        if (view == null) {
            return null;
        }

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }


    /**
     * Unions the visible rects of idView over rows fromPosition to toPosition, accepted in either
     * order, after scrolling the start row into view. Rows with no holder, no view or an empty
     * visible rect are skipped, so a range partly off screen gives the union of its visible rows.
     * Example: 8 and 6 cover rows 6, 7 and 8.
     */
    private static void highlightItemsRange(final int idView, int fromPosition, int toPosition) {
        List<View> emptyRecViewList = findAllViewById(currentRoot, R.id.emptyRecView);
        if (emptyRecViewList.isEmpty()) {
            enableClicks();
            return;
        }
        // First emptyRecView in preorder is used when several exist.
        RecyclerView recyclerView = (RecyclerView) emptyRecViewList.get(0);
        if (recyclerView.getLayoutManager() == null) {
            enableClicks();
            return;
        }

        final int start = Math.min(fromPosition, toPosition);
        final int end = Math.max(fromPosition, toPosition);
        drawShade(currentRoot);
        // Scrolling to start makes the top of the range visible before the listener measures on
        // the following layout.
        recyclerView.getLayoutManager().scrollToPosition(start);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        Rect combined = null;
                        for (int i = start; i <= end; i++) {
                            RecyclerView.ViewHolder holder =
                                    recyclerView.findViewHolderForAdapterPosition(i);
                            if (holder == null) continue;

                            View targetView = holder.itemView.findViewById(idView);
                            if (targetView == null) continue;

                            Rect rect = new Rect();
                            targetView.getGlobalVisibleRect(rect);

                            if (rect.width() <= 0 || rect.height() <= 0) continue;

                            if (combined == null) {
                                combined = new Rect(rect);
                            } else {
                                // union grows the rect to the smallest box holding both, so gaps
                                // between rows fall inside the highlight too.
                                combined.union(rect);
                            }
                        }

                        // When no row qualified nothing is drawn, but clicks are still restored
                        // below.
                        if (combined != null) {
                            highlightRect(combined);
                        }

                        enableClicks();
                    }
                });
    }

    /**
     * Highlights rows start to end of the first emptyRecView, clamping end to the last visible row
     * and stepping back until a row can be measured. Unlike highlightItemsRange it does not scroll
     * first and takes its width from the start row only.
     */
    private static void highlightRectangleFromTo(final int id, final int start, final int end) {
        RecyclerView recyclerView = (RecyclerView) findAllViewById(currentRoot, R.id.emptyRecView).get(0);

        if (recyclerView == null) {
            enableClicks();
            return;
        }

        drawShade(currentRoot);

        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                enableClicks();
                vto.removeOnGlobalLayoutListener(this);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = llm.findLastVisibleItemPosition();
                // Example: end 9 with rows 0 to 6 visible gives to = 6.
                int to = end > last ? last : end;

                Rect firstRect = getItemRect(recyclerView, id, start);
                Rect lastRect = getItemRect(recyclerView, id, to);

                // Steps to lower rows one at a time while no rect is found and to has not passed
                // start; if still null, nothing is drawn.
                while (lastRect == null && to >= start) {
                    lastRect = getItemRect(recyclerView, id, --to);
                }

                if (lastRect != null && firstRect != null) {
                    // Same upward walk as in highlightRectangleFirstToLast, stopping at start
                    // instead of 0.
                    if (lastRect.bottom <= firstRect.top) {
                        while (to != start) {
                            lastRect = getItemRect(recyclerView, id, to - 1);
                            if (lastRect.bottom != 0) {
                                break;
                            }
                            to -= 1;
                        }
                    }
                    highlightRect(new Rect(firstRect.left, firstRect.top, firstRect.right, lastRect.bottom));
                }
            }
        });
    }

    /**
     * Highlights a view anywhere under currentRoot rather than a list row, after the next layout
     * pass. With isMinistries the rect is cut by a quarter of its width from the top and from the
     * right; example: a 200 px wide rect moves top down 50 and right in 50.
     */
    private static void setViewHighlight(final int idView, final boolean isMinistries) {
        drawShade(currentRoot);
        ViewTreeObserver vto = currentRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vto.removeOnGlobalLayoutListener(this);
                // Clicks are restored even when the view is missing and nothing is drawn.
                enableClicks();
                Rect rect = new Rect();
                View view = currentRoot.findViewById(idView);
                if (view == null) {
                    return;
                }
                view.getGlobalVisibleRect(rect);

                if (isMinistries) {
                    int heightCentral = (int) (rect.width() * 0.25);
                    rect.top += heightCentral;
                    rect.right -= heightCentral;
                }

                highlightRect(rect);
            }
        });
    }

    /**
     * Same as the other overload, except that for MessageType.LOW_RELATIONSHIP the rect is widened
     * 25 px on the leading side: rightward in right-to-left locales, leftward otherwise.
     */
    private static void setViewHighlight(final int idView, final Enum<?> highlightType) {
        drawShade(currentRoot);
        ViewTreeObserver vto = currentRoot.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vto.removeOnGlobalLayoutListener(this);
                enableClicks();
                Rect rect = new Rect();
                View view = currentRoot.findViewById(idView);
                if (view == null) {
                    return;
                }
                view.getGlobalVisibleRect(rect);
                if (highlightType == MessageType.LOW_RELATIONSHIP) {
                    if (LocaleManager.isRtl()) {
                        rect.right += 25;
                    } else {
                        rect.left -= 25;
                    }
                }
                highlightRect(rect);
            }
        });
    }

    /**
     * Highlights a single view by id without going through the queued type. The calendar is
     * paused, a null root keeps the previous container, drawing starts after 100 ms and
     * enableClicks is posted 800 ms after that.
     */
    public static void highlightView(final ViewGroup root, final int id) {
        KievanLog.log("HighlightController -> highlightView()");
        clearViews();
        CalendarController.stopGame();
        if (root != null) {
            currentRoot = root;
        }
        disableClicks();

        TimerController.postMainDelayed(() -> {
            setCloseHighlight(false);
            setViewHighlight(id, false);

            TimerController.postDelayed(HighlightController::enableClicks, 800);
        }, 100);
    }

    /**
     * Variant that takes its root from the current BaseActivity's getAndroidContent and blocks
     * clicks on that activity, setting clicksDisabled so enableClicks later restores them through
     * GameEngineController. Nothing happens when the current context is not a BaseActivity. The
     * highlightType parameter only adjusts the rect; the static field is left as it was.
     */
    public static void highlightView(final int id, final Enum<?> highlightType) {
        KievanLog.log("HighlightController -> highlightView()");
        Context currentContext = GameEngineController.getContext();
        if (!(currentContext instanceof BaseActivity)) return;
        BaseActivity currentActivity = (BaseActivity) currentContext;

        clearViews();
        CalendarController.stopGame();
        currentRoot = currentActivity.getAndroidContent();
        currentActivity.disableClicks();
        clicksDisabled = true;
        OnOneClickListener.globalDelayedReset(200);
        TimerController.postMainDelayed(() -> {
            setCloseHighlight(false);
            setViewHighlight(id, highlightType);

            TimerController.postDelayed(HighlightController::enableClicks, 800);
        }, 100);
    }

    /**
     * Maps the queued highlightType to one highlight call. Its string is resolved to an
     * IndustryType category, with a type named RESEARCH_CONTRACT forced into MISSION, and each
     * category picks an adapter position and target view id, often the enum's ordinal plus a fixed
     * offset. Afterwards the queue is cleared, the product flag and planet are reset, and
     * enableClicks is posted 800 ms later, so each queued type is dispatched once.
     */
    private static void initHighlight() {
        String name = String.valueOf(highlightType);
        IndustryType t = IndustryType.getInd(name);
        if (highlightType.name().equals("RESEARCH_CONTRACT")) {
            t = IndustryType.MISSION;
        }
        int position = 0;
        switch (t) {
            // The cast expects every type in this category to be an IncomeGoldType; only
            // GOLD_FOR_MINE has a target, the build button in row
            // FossilBuildingType.GOLD.ordinal().
            case NOTHING:
                {
                    IncomeGoldType incomeGoldType = (IncomeGoldType) highlightType;
                    switch (incomeGoldType) {
                        case GOLD_FOR_MINE:
                            setViewTreeObserver(FossilBuildingType.GOLD.ordinal(), R.id.buildButton);
                            break;
                        default:
                            break;
                    }
                }
                break;

            case TAXES:
                // Row index is the type's ordinal.
                setViewTreeObserver(highlightType.ordinal(), R.id.baseTaxes);
                break;
            // No spotlight for these categories; the highlight is closed and the calendar resumed
            // at once.
            case POPULATION:
            case GEMS:
                onHighlightViewClosed();
                break;

            case FOOD:
                // Row is ordinal + 16; example: ordinal 2 gives row 18. The product flag only
                // swaps which view in that row is measured.
                if (isProduct) {
                    setViewTreeObserver(highlightType.ordinal() + 16, R.id.containerForProduction);
                } else {
                    setViewTreeObserver(highlightType.ordinal() + 16, R.id.highlightAreaProduction);
                }
                break;

            case MILITARY_EQUIPMENT:
                // Row is ordinal + 29.
                setViewTreeObserver(highlightType.ordinal() + 29, R.id.highlightAreaProduction);
                break;

            case FOSSIL:
                if (isProduct) {
                    // Row is ordinal + 6, with the same view choice as FOOD.
                    setViewTreeObserver(highlightType.ordinal() + 6, R.id.containerForProduction);
                } else {
                    setViewTreeObserver(highlightType.ordinal() + 6, R.id.highlightAreaProduction);
                }
                break;

            case PLANET_BUILD:
                PlanetBuildingType type = (PlanetBuildingType) highlightType;
                // Position in PlanetBuildingType.build shifted by one; a type absent from that
                // list gives indexOf -1 and so row 0.
                position = PlanetBuildingType.build.indexOf(type);
                setViewTreeObserver(position + 1, R.id.highlightAreaProduction);
                break;
            case TERRAFORMING:
                PlanetTerraformingType type1 = (PlanetTerraformingType) highlightType;
                // Index in the project list of the current planetType, which must be set before
                // this runs since it returns to EARTH afterwards.
                List<PlanetTerraformingType> list = PlanetTerraformingType.getProjects(planetType);
                setViewTreeObserver(list.indexOf(type1), R.id.highlightAreaProduction);
                break;

            case ARMY_UNIT:
                // Product and non-product screens use separate position tables, both shifted by
                // one row.
                if (isProduct) {
                    position = setRecyclerPositionProduct((ArmyUnitType) highlightType);
                    setViewTreeObserver(position + 1, R.id.menuBackground);
                } else {
                    position = setRecyclerPosition((ArmyUnitType) highlightType);
                    setViewTreeObserver(position + 1, R.id.menuBackground);
                }
                break;

            case ARMY_BUILD:
                // Row comes from the building table, shifted by one.
                position = setRecyclerPosition((BuildingType) highlightType);
                setViewTreeObserver(position + 1, R.id.highlightAreaProduction);
                break;

            case MEETING:
                // Takes the first active meeting of this type aimed at the highlighted country, or
                // at any country when that id is -1. Its row is pending count + 3 + its index;
                // with no match the fixed TAB_MEETING row is used. Example: 2 pending meetings and
                // a match at index 1 give row 6.
                List<Meeting> activeMeetings = MeetingsController.getActiveMeetings();
                List<Meeting> pendingMeetings = MeetingsController.getPendingMeetings();
                boolean isMissionMeeting = false;

                int targetCountryId = MeetingsController.getHighlightCountryId();

                for (int i = 0; i < activeMeetings.size(); i++) {
                    Meeting meet = activeMeetings.get(i);
                    if (meet.getType().name().equals(name)
                            && (meet.getTargetCountryId() == targetCountryId
                            || targetCountryId == -1)) {
                        isMissionMeeting = true;
                        position = i;
                        break;
                    }
                }

                // Reset so a chosen country applies to one highlight only.
                MeetingsController.setHighlightCountryId(-1);

                if (isMissionMeeting) {
                    setViewTreeObserver(pendingMeetings.size() + 3 + position, R.id.baseItemMeeting, R.id.meetingsRecView);
                } else {
                    setViewTreeObserver(TAB_MEETING, R.id.baseItemMeeting, R.id.meetingsRecView);
                }
                break;

            case MEETING_UN:
                // Matches by UN type name; with isProduct the meeting must belong to the player's
                // country, otherwise to another country. Row is pending UN count + 4 + index;
                // example: 1 pending and a match at index 0 give row 5.
                List<Meeting> activeMeetingsUN = MeetingsController.getActiveMeetingsUN();
                List<Meeting> pendingMeetingsUN = MeetingsController.getPendingMeetingsUN();

                boolean isUN = false;
                for (int i = 0; i < activeMeetingsUN.size(); i++) {
                    if (activeMeetingsUN.get(i).getTypeUN().name().equals(name)
                            && ((isProduct && activeMeetingsUN.get(i).getCountryId() == ModelController.getPlayer().getId())
                                || (!isProduct && activeMeetingsUN.get(i).getCountryId() != ModelController.getPlayer().getId()))) {
                        isUN = true;
                        position = i;
                        break;
                    }
                }

                if (isUN) {
                    setViewTreeObserver(pendingMeetingsUN.size() + 4 + position, R.id.baseItemMeeting, R.id.meetingsRecView);
                } else {
                    setViewTreeObserver(TAB_MEETING, R.id.baseItemMeeting, R.id.meetingsRecView);
                }
                break;

            case MINISTRIES:
                // FOREIGN also highlights viewConst2 before continuing into the PREMIUM row
                // highlight; both listeners draw through the shared vShade of the latest overlay.
                if (MinistriesType.fromString(highlightType.toString()) == MinistriesType.Ministries.FOREIGN) {
                    setViewHighlight(R.id.viewConst2, false);
                }
                // falls through to PREMIUM
            case PREMIUM:
                setViewTreeObserver(0, R.id.layoutShop);
                break;

            case PARTY:
                List<PartyType> partyList = Arrays.asList(PartyType.values());
                // Row is the declaration index of the PartyType that fromString resolves from the
                // name.
                setViewTreeObserver(partyList.indexOf(PartyType.fromString(name)), R.id.llContainer);
                break;

            case NUCLEAR_PROGRAM:
                // highlightView pauses the calendar synchronously, and the resume right after it
                // runs before the delayed drawing, so the game keeps running during this
                // highlight.
                highlightView((ViewGroup) ((BaseActivity) GameEngineController.getContext())
                        .findViewById(android.R.id.content), R.id.menuOrderNuclearProgram);
                CalendarController.resumeGame();
                break;
            case SPACE_STATION:
                // Only SUPPLY_STATION has a target; other station types draw nothing.
                if (highlightType == SpaceStationType.SUPPLY_STATION) {
                    setViewTreeObserver(SpaceStationType.SUPPLY_STATION.ordinal(), R.id.rootProductionMenuItem);
                }
                break;
            case SPACE_BUILDINGS:
                if (highlightType == SpaceBuildingType.VERTICAL_ASSEMBLY_PLANT) {
                    setViewTreeObserver(SpaceBuildingType.VERTICAL_ASSEMBLY_PLANT.ordinal(), R.id.rootProductionMenuItem);
                } else if (highlightType == SpaceBuildingType.MISSION_CONTROL_CENTER) {
                    setViewTreeObserver(SpaceBuildingType.MISSION_CONTROL_CENTER.ordinal(), R.id.rootProductionMenuItem);
                }
                break;
            case SPACE_TRANSPORT:
                setViewTreeObserver(highlightType.ordinal(), R.id.rootProductionMenuItem);
                break;
            case HIGHLIGHT_OTHER:
                 {
                     HighlightOtherType type2 = (HighlightOtherType) highlightType;
                     switch (type2) {
                         case CENTRAL_BANK_TAB_SECOND:
                             // One overdue credit highlights its row through the nested-list
                             // lookup; more than one highlights rows 0 to the last active credit;
                             // with none nothing is drawn.
                             if (CreditController.countOverdueCredits() == 1) {
                                 setViewTreeObserver(CreditController.getFirstOverdueCreditIndex(), R.id.rv_creditItem, false);
                             } else if (CreditController.countOverdueCredits() > 1) {
                                 highlightRectangleFromTo(R.id.rv_creditItem, 0, CreditController.getActiveCredits().size() - 1);
                             }
                             break;
                         case NO_HAVE_WARSHIPS:
                             // Fixed rows 6 to 8 of the draftItem list.
                             highlightItemsRange(R.id.draftItem, 6, 8);
                             break;
                         case MEETING_ADD_NEW:
                             setViewTreeObserver(TAB_MEETING, R.id.baseItemMeeting);
                             break;
                         default:
                             break;
                     }
                 }
                break;

            case MISSION:
                // The name is resolved again, this time to a mission sub-type.
                switch (IndustryType.getMission(name)) {
                    case HELP_COUNTRY:
                    case DEALER:
                        // These missions have no target; the highlight is marked closed and the
                        // calendar resumed without drawing an overlay.
                        setCloseHighlight(true);
                        CalendarController.resumeGame();
                        break;
                    case PRODUCTION_RESTRICTED:
                        // Position of the PRODUCTION_RESTRICTED meeting for the resource stored
                        // through setResource.
                        setViewTreeObserver(getActiveMeetingProductionRestrictedPosition(BuildingType.isProduce(getResource())), R.id.highlightArea, R.id.meetingsRecView);
                        break;
                    case EMBARGO_BUILD_ARMY:
                        setViewTreeObserver(getActiveMeetingPositionBuildArmy(), R.id.highlightArea, R.id.meetingsRecView);
                        break;

                    case DEFEND_COUNTRY:
                        // Looks up the open military campaigns dialog and highlights the first
                        // action of type DEFENCE or INVASION_UN_ARMY, or row 0 if none matches.
                        // Nothing happens when the dialog is absent or lists no actions.
                        MenuMilitaryCampaignsDialog dialog = ((MenuMilitaryCampaignsDialog) UpdatesListener.getDialogByType(MenuMilitaryCampaignsDialog.class));
                        if (dialog != null && !dialog.getMilitaryActionsForTutorial().isEmpty()) {
                            position = 0;
                            for (int i = 0; i < dialog.getMilitaryActionsForTutorial().size(); i++) {
                                MilitaryActionType type2 = dialog.getMilitaryActionsForTutorial().get(i).getType();
                                if (type2 == MilitaryActionType.DEFENCE || type2 == MilitaryActionType.INVASION_UN_ARMY) {
                                    position = i;
                                    break;
                                }
                            }
                            setViewTreeObserver(position, R.id.militaryTutorialBackground);
                        }
                        break;
                    case INCREASE_UNIT_LEVEL:
                    case DOUBLE_UP_ARMY:
                        // Both missions use fixed row 1.
                        setViewTreeObserver(1, R.id.highlightArea);
                        break;
                    case STANDARD_TRADE_AGREEMENT:
                    case STANDARD_NONAGRESSION:
                    case HELP_PROVINCE:
                    case ROB_PROVINCE:
                    case SENT_MERCENARIES_PROVINCE:
                    case INTIMIDATE_PROVINCE:
                    case MISSIONARY_WORK:
                    case SEND_ALLIED_ARMY:
                    case RESEARCH_CONTRACT:
                    case DEFENCIVE_ALLIANCE:
                    case INSULT_COUNTRY:
                    case MAKE_REVOLUTION:
                        // Each of these highlights one block from row 0 to the row before the last
                        // visible one.
                        highlightRectangleFirstToLast(R.id.highlightArea, true);
                        break;
                    case VOTE:
                        setViewTreeObserver(getPendingMeetingPosition(), R.id.menuMeetingButton, R.id.meetingsRecView);
                        break;
                    case MEETING_UN_OFFER:
                        // Two highlights start here, the matching UN row and the first
                        // menuBackground under currentRoot; the second drawShade replaces the
                        // first overlay and both listeners draw through the shared vShade.
                        setViewTreeObserver(getActiveMeetingUNPosition(), R.id.menuBackground);
                        setViewHighlight(R.id.menuBackground, false);
                        break;
                    case CHANGE_LAW:
                        setViewTreeObserver(TAB_CHANGE_LAW, R.id.cardItem);
                        break;
                    case MEETING_OFFER:
                        setViewTreeObserver(TAB_ARMY, R.id.addMeetingButton, R.id.meetingsRecView);
                        break;
                    case BUILD_EMBASSY:
                        setViewTreeObserver(TAB_BUILD_EMBASSY, R.id.onlyTutorialIcon);
                        break;
                    case ANNEX_COUNTRY:
                        setViewHighlight(R.id.menuOrderAttack, false);
                        break;
                    case FREE_COUNTRY:
                        setViewHighlight(R.id.menuOrderAnnex, false);
                        break;
                    case PERFORM_ESPIONAGE:
                        setViewHighlight(R.id.menuOrderSpie, false);
                        break;
                    case PERFORM_SABOTAGE:
                        setViewHighlight(R.id.menuOrderDiversion, false);
                        break;
                    case INCREASE_SECURITY_SERVICE:
                        // Each ministry mission targets the row that its MinistriesTypeV2 entry
                        // reports through getHighlightIndex.
                        setViewTreeObserver(MinistriesTypeV2.MIN_SECURITY.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_DEFENCE:
                        setViewTreeObserver(MinistriesTypeV2.MIN_DEFENCE.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_POLICE:
                        setViewTreeObserver(MinistriesTypeV2.MIN_POLICE.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_NATIONAL_GUARD:
                        setViewTreeObserver(MinistriesTypeV2.MIN_NATIONAL_GUARD.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_CULTURE:
                        setViewTreeObserver(MinistriesTypeV2.MIN_CULTURE.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_HEALTH:
                        setViewTreeObserver(MinistriesTypeV2.MIN_HEALTH.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_SPORT:
                        setViewTreeObserver(MinistriesTypeV2.MIN_SPORT.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_ENVIRONMENT:
                        setViewTreeObserver(MinistriesTypeV2.MIN_ENVIRONMENT.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_INFRASTRUCTURE_HOUSING:
                        setViewTreeObserver(MinistriesTypeV2.MIN_HOUSE_COMMUNAL.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_FOREIGN:
                        setViewTreeObserver(MinistriesTypeV2.MIN_FOREIGN.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_INFRASTRUCTURE:
                        setViewTreeObserver(MinistriesTypeV2.MIN_INFRASTRUCTURE.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_SCIENCE:
                        setViewTreeObserver(MinistriesTypeV2.MIN_SCIENCE.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_EDUCATION:
                        setViewTreeObserver(MinistriesTypeV2.MIN_EDUCATION.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_JUSTICE:
                        setViewTreeObserver(MinistriesTypeV2.MIN_JUSTICE.getHighlightIndex(), R.id.highlightArea);
                        break;
                    case INCREASE_MINISTRY_TOURISM:
                        setViewTreeObserver(MinistriesTypeV2.MIN_TOURISM.getHighlightIndex(), R.id.highlightArea);
                        break;
                }
        }

        // Safe to clear here because every helper captured its position and id as finals; clearing
        // also lets onResourceClicked accept clicks again.
        highlightType = null;
        setProduct(false);
        planetType = PlanetType.EARTH;

        // Fallback for paths that drew nothing or returned early; enableClicks does nothing if
        // clicks were already restored.
        TimerController.postDelayed(HighlightController::enableClicks, 800);
    }

    /**
     * Pairs with enableClicks through clicksDisabled.
     */
    public static void disableClicks() {
        GameEngineController.disableClicks();
        clicksDisabled = true;
    }

    /**
     * Guarded by the flag, so the many delayed calls restore GameEngineController clicks only once
     * per disable.
     */
    private static void enableClicks() {
        if (clicksDisabled) {
            GameEngineController.enableClicks();
            clicksDisabled = false;
        }
    }

    /**
     * Row per building type in the army-build list, before initHighlight adds 1; any unlisted type
     * maps to 2. Example: SHIPYARD gives 4, so row 5 is highlighted.
     */
    private static int setRecyclerPosition(BuildingType buildingType) {
        switch (buildingType) {
            case BARRACKS:
                return 0;
            case WORKSHOP:
                return 1;
            case SUPPLY_WAREHOUSE:
                return 7;
            case AERODROME:
                return 3;
            case FORGE:
                return 5;
            case SHIPYARD:
                return 4;
            case TRAINING_COMPLEX:
                return 6;
            default:
                return 2;
        }
    }

    /**
     * Product list: CANNON to AIRCRAFT_CARRIER take rows 1 to 8 in order, any other unit type row
     * 0.
     */
    private static int setRecyclerPositionProduct(ArmyUnitType armyUnitType) {
        switch (armyUnitType) {
            default:
                return 0;
            case CANNON:
                return 1;
            case BTR:
                return 2;
            case TANK:
                return 3;
            case HELICOPTER:
                return 4;
            case BOMBER:
                return 5;
            case SUBMARINE:
                return 6;
            case WARSHIP:
                return 7;
            case AIRCRAFT_CARRIER:
                return 8;
        }
    }

    /**
     * Non-product list puts pairs of unit types on one row; SUBMARINE and WARSHIP depend on
     * isMission. Example: WARSHIP with isMission true gives 6, so initHighlight targets row 7;
     * with false it gives 4 and row 5.
     */
    private static int setRecyclerPosition(ArmyUnitType armyUnitType) {
        switch (armyUnitType) {
            default:
                return 0;
            case CANNON:
                return 1;
            case BTR:
            case TANK:
                return 2;
            case HELICOPTER:
            case BOMBER:
                return 3;
            case SUBMARINE:
                return isMission ? 5 : 4;
            case WARSHIP:
                return isMission ? 6 : 4;
            case AIRCRAFT_CARRIER:
                return 4;
        }
    }

    /**
     * First active EMBARGO_ARMY_BUILD meeting aimed at the player: its 1-based index + pending
     * count + 2, or -1 when none. Example: 3 pending meetings and the match second in the list
     * give 2 + 3 + 2 = 7.
     */
    private static int getActiveMeetingPositionBuildArmy() {
        int position = 1;
        List<Meeting> pendingMeetings = MeetingsController.getPendingMeetings();
        List<Meeting> activeMeetings = MeetingsController.getActiveMeetings();

        for (Meeting m : activeMeetings) {
            if (m.getType() == MeetingsType.EMBARGO_ARMY_BUILD &&
                    m.getTargetCountryId() == ModelController.getPlayer().getId()) {
                return position + pendingMeetings.size() + 2;
            }
            position++;
        }
        return -1;
    }

    /**
     * First active UN meeting aimed at the player: its 1-based index + pending UN count + 1, or
     * -1. Example: no pending meetings and a match first in the list give 2.
     */
    private static int getActiveMeetingUNPosition() {
        int position = 1;
        List<Meeting> pendingMeetingsUN = MeetingsController.getPendingMeetingsUN();
        List<Meeting> activeMeetingsUN = MeetingsController.getActiveMeetingsUN();

        for (Meeting m : activeMeetingsUN) {
            if (m.getTargetCountryId() == ModelController.getPlayer().getId()) {
                return position + pendingMeetingsUN.size() + 1;
            }
            position++;
        }
        return -1;
    }

    /**
     * First pending meeting whose getPlayerAgreed() is -1: its 1-based index + 1, so the first
     * pending meeting maps to row 2; -1 when no pending meeting has that value.
     */
    private static int getPendingMeetingPosition() {
        int position = 1;
        List<Meeting> pendingMeetings = MeetingsController.getPendingMeetings();
        for (Meeting m : pendingMeetings) {
            if (m.getPlayerAgreed() == -1) {
                return position + 1;
            }
            position++;
        }
        return -1;
    }

    /**
     * Like getActiveMeetingPositionBuildArmy, but matches PRODUCTION_RESTRICTED meetings whose
     * resource type equals resource; resource must be non-null because equals is called on it.
     */
    private static int getActiveMeetingProductionRestrictedPosition(String resource) {
        int position = 1;
        List<Meeting> pendingMeetings = MeetingsController.getPendingMeetings();
        List<Meeting> activeMeetings = MeetingsController.getActiveMeetings();

        for (Meeting m : activeMeetings) {
            if (m.getType() == MeetingsType.PRODUCTION_RESTRICTED && resource.equals(m.getResourceType())) {
                return position + pendingMeetings.size() + 2;
            }
            position++;
        }
        return -1;
    }

    /**
     * Inflates with `root` only for layout params and attaches to currentRoot. Each call replaces
     * the previous overlay with a new one. highlightView and vShade refer only to the latest one.
     */
    private static void drawShade(ViewGroup root) {
        // Detaching the previous overlay leaves only one in the view tree.
        if (highlightView != null && highlightView.getParent() instanceof ViewGroup) {
            ((ViewGroup) highlightView.getParent()).removeView(highlightView);
        }
        LayoutInflater layoutInflater = (LayoutInflater) GameEngineController.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        highlightView = layoutInflater.inflate(R.layout.layout_highlight, root, false);

        vShade = highlightView.findViewById(R.id.highlightShade);
        vShade.setVisibility(View.VISIBLE);
        currentRoot.addView(highlightView);
    }

    /**
     * Rects with no area, or inverted ones, are skipped, leaving the shade without a cut-out.
     */
    private static void highlightRect(Rect rect) {
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        vShade.drawRectangleForRect(rect);
    }

    /**
     * Clears what the shade drew and requests a layout on it but keeps the overlay attached;
     * onHighlightViewClosed also detaches it.
     */
    private static void clearViews() {
        KievanLog.main("HighlightController -> clearViews");
        if (vShade != null) {
            KievanLog.main("HighlightController -> clearViews vShade != null stop anim");
            vShade.clear();
            GameEngineController.runOnUiThread(() -> vShade.requestLayout());
        }
    }

    /**
     * Ends the highlight: marks it closed, resumes the calendar, clears the shade and detaches the
     * overlay from currentRoot. highlightType is not touched, so a type still queued stays queued.
     */
    public static void onHighlightViewClosed() {
        KievanLog.main("HighlightController -> onHighlightViewClosed");
        setCloseHighlight(true);
        CalendarController.resumeGame();
        if (vShade != null) {
            clearViews();
        }
        if (currentRoot != null) {
            currentRoot.removeView(highlightView);
        }
    }

    /**
     * Binds a one-click handler on a resource icon. The name is classified once into an
     * IndustryType and a concrete enum; EXPERIENCE and EXPERIENCE_MISSION show a character dialog
     * with a message, and every other category goes to onResourceClicked as a non-production
     * click.
     */
    public static void setImageViewListener(final View view, final String name,
                                            final PlanetType typeOfPlanet, final int resource) {
        final IndustryType industryType = IndustryType.getInd(name);

        Enum type;
        switch (industryType) {
            case FOSSIL:
                type = IndustryType.getFossil(name);
                break;
            case MILITARY_EQUIPMENT:
                type = IndustryType.getMilitaryEquipment(name);
                break;
            case SPACE_TRANSPORT:
                type = IndustryType.getSpaceTransport(name);
                break;
            case SPACE_PARTS:
                type = IndustryType.getSpaceParts(name);
                break;
            case GEMS:
                type = IndustryType.GEMS;
                break;
            case POPULATION:
                type = IndustryType.getPopulation(name);
                break;
            case EXPERIENCE:
            case EXPERIENCE_MISSION:
                type = industryType;
                break;
            case FOOD:
                type = IndustryType.getFood(name);
                break;
            default:
                // Any category not listed above is treated as a click on FossilBuildingType.GOLD.
                type = FossilBuildingType.GOLD;
                break;
        }

        // type is fixed when the listener is bound, not looked up again at each click.
        view.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (industryType == IndustryType.EXPERIENCE) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .mes(GameEngineController.getString(R.string.missions_title_not_enough_experience) + ".")
                            .mesTwo(R.string.draft_info_up_level).res(PersonageRacesType.getMilitary()).bool(true).get());
                } else if (industryType == IndustryType.EXPERIENCE_MISSION) {
                    GameEngineController.onEvent(new BasePersonageDialog(), new BundleUtil()
                            .mes(GameEngineController.getString(R.string.missions_tip_perform_tasks) + ".")
                            .res(PersonageRacesType.getDiplomat()).bool(true).get());
                } else {
                    onResourceClicked(type, false, typeOfPlanet, resource);
                }
            }
        });
    }

    /**
     * Opens the dialog for a resource type and, for most categories, queues that type so uiLoaded
     * can spotlight it once the dialog's screen is ready. Ignored while another highlight is
     * queued. Each case sets the dialog tab and a type name, using the enum from fromString when
     * it resolves and the given one otherwise.
     */
    public static void onResourceClicked(Enum<?> type, boolean production, PlanetType typeOfPlanet, int resource) {

        if (getHighlightType() != null) {
            return;
        }
        BaseDialog baseDialog = null;
        final BundleUtil bundle = new BundleUtil();
        IndustryType industryType = IndustryType.getInd(String.valueOf(type));

        // NOTHING and POPULATION are not queued; POPULATION still opens its draft dialog below,
        // while NOTHING opens none.
        if (industryType != IndustryType.NOTHING && industryType != IndustryType.POPULATION) {
            HighlightController.setHighlightType(type);
            HighlightController.setProduct(production);
        }

        switch (industryType) {
            case FOOD:
                DomesticBuildingType domesticBuildingType = DomesticBuildingType.fromString(type.name());
                baseDialog = new BuyResourcesDialog();
                bundle.put("ArgumentPlanetType", typeOfPlanet.name());
                // requireNonNullElse keeps the given enum when fromString returns null;
                // typeOfPlanet must be non-null here and in FOSSIL and SPACE_PARTS since name() is
                // called on it.
                bundle.tab(1).type(Objects.requireNonNullElse(domesticBuildingType, type).name());
                break;
            case FOSSIL:
                FossilBuildingType fossilBuildingType = FossilBuildingType.fromString(type.name());
                baseDialog = new BuyResourcesDialog();
                bundle.put("ArgumentPlanetType", typeOfPlanet.name());
                bundle.tab(0).type(Objects.requireNonNullElse(fossilBuildingType, type).name());
                break;
            case MILITARY_EQUIPMENT:
                MilitaryEquipmentType militaryEquipmentType = MilitaryEquipmentType.fromString(type.name());
                baseDialog = new BuyResourcesDialog();
                // Military equipment is the only resource tab that passes no planet type.
                bundle.tab(2).type(Objects.requireNonNullElse(militaryEquipmentType, type).name());
                break;
            case SPACE_PARTS:
                SpacePartsType spacePartsType = SpacePartsType.fromString(type.name());
                baseDialog = new BuyResourcesDialog();
                bundle.put("ArgumentPlanetType", typeOfPlanet.name());
                bundle.tab(3).type(Objects.requireNonNullElse(spacePartsType, type).name());
                break;
            case POPULATION:
                PopulationType populationType = PopulationType.fromString(type.name());
                baseDialog = new PopulationDraftDialog();
                // Population uses the resource argument as the dialog position.
                bundle.position(resource).type(Objects.requireNonNullElse(populationType, type).name());
                break;
            case MEETING_UN:
                baseDialog = new MenuMeetingDialog();
                bundle.tab(1).type(type.name());

                // isProduct then chooses own-country versus other-country UN meetings in
                // initHighlight.
                setProduct(production);
                break;
            case MEETING:
                baseDialog = new MenuMeetingDialog();
                bundle.tab(0).type(type.name());
                break;
            case GEMS:
                baseDialog = new MenuShopDialog();
                bundle.tab(0);
                break;
            case SPACE_TRANSPORT:
                baseDialog = new AssemblySpacecraftConstructionDialog();
                bundle.tab(1);
                break;
        }
        if (baseDialog != null) {
            // Any planet other than EARTH adds multiply() to the bundle before the dialog event is
            // sent.
            if (typeOfPlanet != PlanetType.EARTH) {
                GameEngineController.onEvent(baseDialog, bundle.multiply().get());
            } else {
                GameEngineController.onEvent(baseDialog, bundle.get());
            }
        }
    }
}
