/*
 * RecyclerView adapter for a two-section credit screen. The first section lists loan requests from
 * countries that have not yet been granted; the second lists loans already granted; each section
 * is preceded by a sortable header row. fillCountryLoanList reads every loan from ModelController,
 * skips annexed countries, splits the rest by the granted flag and sorts each part. It then
 * flattens both parts into Item rows and passes them to applyDiff, which swaps the list on the UI
 * thread. Header taps re-sort the cached buffers and rebuild without reloading. The give-loan
 * action checks for annexation, war and overdue credits before charging gems and granting the
 * loan.
 */
package com.garvavo.modernage2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvavo.modernage2.R;
import com.garvavo.modernage2.controllers.CreditController;
import com.garvavo.modernage2.controllers.GameEngineController;
import com.garvavo.modernage2.controllers.GemsInstantController;
import com.garvavo.modernage2.controllers.InvasionController;
import com.garvavo.modernage2.controllers.ModelController;
import com.garvavo.modernage2.databinding.RvHeaderGiveCreditBotBinding;
import com.garvavo.modernage2.databinding.RvHeaderGrantedCreditBotBinding;
import com.garvavo.modernage2.databinding.RvItemBotCreditBinding;
import com.garvavo.modernage2.databinding.RvItemBotCreditGrantedBinding;
import com.garvavo.modernage2.dialogs.BasePersonageDialog;
import com.garvavo.modernage2.dialogs.MenuEconomyProductionDialogV2;
import com.garvavo.modernage2.enums.FossilBuildingType;
import com.garvavo.modernage2.enums.PersonageRacesType;
import com.garvavo.modernage2.enums.SortCountryType;
import com.garvavo.modernage2.enums.SortKey;
import com.garvavo.modernage2.interfaces.CreditActions;
import com.garvavo.modernage2.interfaces.OnDayChanged;
import com.garvavo.modernage2.models.CountryLoanInfo;
import com.garvavo.modernage2.models.CreditCountryUi;
import com.garvavo.modernage2.models.CreditHeaderUi;
import com.garvavo.modernage2.utils.BundleUtil;
import com.garvavo.modernage2.utils.KievanLog;
import com.garvavo.modernage2.utils.LocaleManager;
import com.garvavo.modernage2.utils.ResByName;
import com.garvavo.modernage2.utils.SoundEffectsUtils;
import com.garvavo.modernage2.utils.StorageListener;
import com.garvavo.modernage2.utils.UpdatesListener;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CreditCountryAdapter extends BaseMenuAdapter implements OnDayChanged {

	/**
	 * View-type codes, also stored in Item.type; onCreateViewHolder treats any value other than
	 * the first three as LOAN.
	 */
	private static final int HEADER_REQUEST_CREDIT = 0;
	private static final int REQUEST_CREDIT        = 1;
	private static final int HEADER_LOAN           = 2;
	private static final int LOAN                  = 3;

	/**
	 * items is the list the RecyclerView reads and is only replaced inside the UI-thread runnable
	 * in applyDiff; pendingItems is the last list handed to applyDiff and serves as the diff base,
	 * so two refreshes queued before the UI runs still diff against the newest list.
	 */
	private List<Item> items = new ArrayList<>();
	private List<Item> pendingItems = items;

	/**
	 * Sorted buffers behind the two sections; header taps sort them in place, and each refill
	 * replaces them with fresh lists.
	 */
	private List<CountryLoanInfo> requestCreditList = new ArrayList<>();
	private List<CountryLoanInfo> loansList        = new ArrayList<>();

	/**
	 * Current sort of each section, seeded from the constructor; header Items copy it, so a change
	 * makes the header differ in the diff and rebind.
	 */
	private SortCountryType currentSortType;
	private SortCountryType currentLoanSortType;

	/**
	 * Single callback object handed to every view holder's binding; both sections' headers and
	 * rows call back into it.
	 */
	private final CreditActions actions = new CreditActions() {
		@Override
		public void onHeaderSort(boolean requestList, SortKey key) {
			// toggle returns the up variant only when the current value is the matching down
			// variant, so the first tap on a new column sorts "down". For example, NAME_DOWN plus
			// a COUNTRY tap gives NAME_UP, and NAME_UP plus an AMOUNT tap gives LOAN_AMOUNT_DOWN.
			SoundEffectsUtils.clickPlayer();
			if (requestList) {
				switch (key) {
					case COUNTRY:
						currentSortType = toggle(currentSortType, SortCountryType.NAME_UP, SortCountryType.NAME_DOWN);
						sortList(requestCreditList, getComparator(currentSortType));
						break;
					case AMOUNT:
						currentSortType = toggle(currentSortType, SortCountryType.LOAN_AMOUNT_UP, SortCountryType.LOAN_AMOUNT_DOWN);
						sortList(requestCreditList, getComparator(currentSortType));
						break;
					case TERM:
						currentSortType = toggle(currentSortType, SortCountryType.LOAN_TERM_UP, SortCountryType.LOAN_TERM_DOWN);
						sortList(requestCreditList, getComparator(currentSortType));
						break;
					case RATE:
						currentSortType = toggle(currentSortType, SortCountryType.LOAN_INTEREST_RATE_UP, SortCountryType.LOAN_INTEREST_RATE_DOWN);
						sortList(requestCreditList, getComparator(currentSortType));
						break;
					case PERCENT_PAY:
						currentSortType = toggle(currentSortType, SortCountryType.LOAN_PERCENT_PAY_UP, SortCountryType.LOAN_PERCENT_PAY_DOWN);
						sortList(requestCreditList, getComparator(currentSortType));
						break;
					default:
						break;
				}
			} else {
				// The granted-loans header has no PERCENT_PAY case, so that key leaves the loan
				// order and sort type unchanged, though the list is still rebuilt below.
				switch (key) {
					case COUNTRY:
						currentLoanSortType = toggle(currentLoanSortType, SortCountryType.NAME_UP, SortCountryType.NAME_DOWN);
						sortList(loansList, getComparator(currentLoanSortType));
						break;
					case AMOUNT:
						currentLoanSortType = toggle(currentLoanSortType, SortCountryType.LOAN_AMOUNT_UP, SortCountryType.LOAN_AMOUNT_DOWN);
						sortList(loansList, getComparator(currentLoanSortType));
						break;
					case TERM:
						currentLoanSortType = toggle(currentLoanSortType, SortCountryType.LOAN_TERM_UP, SortCountryType.LOAN_TERM_DOWN);
						sortList(loansList, getComparator(currentLoanSortType));
						break;
					case RATE:
						currentLoanSortType = toggle(currentLoanSortType, SortCountryType.LOAN_INTEREST_RATE_UP, SortCountryType.LOAN_INTEREST_RATE_DOWN);
						sortList(loansList, getComparator(currentLoanSortType));
						break;
					default:
						break;
				}
			}
			// Rebuilds from the cached buffers instead of the model, so only order and header sort
			// state change; the diff then reports moves plus a header change.
			List<Item> newList = rebuildFromBuffers();
			applyDiff(newList);
		}

		@Override
		public void onGiveLoan(CountryLoanInfo credit) {
			final CountryLoanInfo countryLoanInfo = credit;
			// A request from a now-annexed country is deleted from the model, listeners are told
			// of the change and the list is refilled; no dialog or payment happens.
			if (ModelController.getAnnexedNull(credit.getCountryId()) != null) {
				ModelController.removeCountryLoan(credit.getIdSave());
				UpdatesListener.update(OnDayChanged.class, null);
				fillCountryLoanList();
				return;
			}
			// While at war with the country, only the diplomat dialog is shown; nothing is charged
			// or granted.
			if (InvasionController.isPlayerInWarWithCountry(credit.getCountryId())) {
				GameEngineController.onEvent(
						new BasePersonageDialog(),
						new BundleUtil()
								.res(PersonageRacesType.getDiplomat()).bool(true)
								.mes(R.string.dialog_we_are_at_war)
								.get()
				);
			} else {
				// Overdue credits block new loans. The dialog's negative action just redraws this
				// adapter on the UI thread; the confirm action opens the economy dialog on its
				// credits tab with the tutorial-highlight flag set.
				if (CreditController.hasOverdueCredits()) {
					GameEngineController.onEvent(
							new BasePersonageDialog(),
							new BundleUtil()
									.res(PersonageRacesType.getDiplomat())
									.bool(false)
									.mes(R.string.cant_give_credit)
									.negate(StorageListener.put(() -> GameEngineController.runOnUiThread(
											() -> CreditCountryAdapter.this.notifyDataSetChanged())))
									.confirm(
											StorageListener.put(() -> {
												BundleUtil util = new BundleUtil()
														.tab(ViewPagerAdapterEconomyV2.CREDITS)
														.put("openHighlightCreditTutorial", true);

												GameEngineController.onEvent(new MenuEconomyProductionDialogV2(), util.get());
											})
									)
									.get());
					return;
				}

				// The price is one unit of a gold bundle equal to the loan amount. The grant, the
				// update broadcast and the refill only run inside the success callback that
				// buyResourceOnGems receives.
				ResourceCostAdapter resource = new ResourceCostAdapter();
				resource.addResource(FossilBuildingType.GOLD, credit.getAmountLoan());
				resource.setCount(BigDecimal.ONE);

				GemsInstantController.buyResourceOnGems(resource, credit.getCountryId(), 0, () -> {
					SoundEffectsUtils.successfulBuy();
					CreditController.playerGiveCountryLoan(countryLoanInfo);
					UpdatesListener.update(OnDayChanged.class, null);
					fillCountryLoanList();
				});
			}
		}
	};

	/**
	 * Field initializers run after the superclass constructor, so this takes whatever mInflater
	 * BaseMenuAdapter set there.
	 */
	private final LayoutInflater inflater = mInflater;

	/**
	 * The player's own country is replaced before the first fill, so it never appears in the
	 * initial list. RecyclerView requires setHasStableIds to be called before any observer is
	 * registered, which holds here because it runs in the constructor.
	 */
	public CreditCountryAdapter(SortCountryType requestSort, SortCountryType loanSort) {
		this.currentSortType      = requestSort;
		this.currentLoanSortType  = loanSort;
		checkOnPlayerCountry();
		fillCountryLoanList();
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).stableId;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case HEADER_REQUEST_CREDIT:
				RvHeaderGiveCreditBotBinding headerRequestBinding = DataBindingUtil.inflate(inflater, R.layout.rv_header_give_credit_bot, parent, false);
				return new HeaderReqVH(headerRequestBinding);
			case REQUEST_CREDIT:
				RvItemBotCreditBinding requestBinding = DataBindingUtil.inflate(inflater, R.layout.rv_item_bot_credit, parent, false);
				return new ItemReqVH(requestBinding);
			case HEADER_LOAN:
				RvHeaderGrantedCreditBotBinding headerLoanBinding = DataBindingUtil.inflate(inflater, R.layout.rv_header_granted_credit_bot, parent, false);
				return new HeaderLoanVH(headerLoanBinding);
			default: // LOAN
				RvItemBotCreditGrantedBinding loanBinding = DataBindingUtil.inflate(inflater, R.layout.rv_item_bot_credit_granted, parent, false);
				return new ItemLoanVH(loanBinding);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The holder class decides the binding. Header state is rebuilt from the live sort fields
		// rather than from item.sortType, and rows also get the header UI of their section.
		Item item = items.get(position);

		if (holder instanceof HeaderReqVH) {
			((HeaderReqVH) holder).bind(new CreditHeaderUi(true, currentSortType), actions);
			return;
		}
		if (holder instanceof HeaderLoanVH) {
			((HeaderLoanVH) holder).bind(new CreditHeaderUi(false, currentLoanSortType), actions);
			return;
		}
		if (holder instanceof ItemReqVH) {
			CountryLoanInfo info = item.info;
			((ItemReqVH) holder).bind(new CreditHeaderUi(true, currentSortType), new CreditCountryUi(true, info), actions);
			return;
		}
		if (holder instanceof ItemLoanVH) {
			CountryLoanInfo info = item.info;
			((ItemLoanVH) holder).bind(new CreditHeaderUi(false, currentLoanSortType), new CreditCountryUi(false, info), actions);
			return;
		}

		// Reached only for a holder class outside the four created by onCreateViewHolder.
		KievanLog.error("Unknown holder at pos=" + position);
	}

	public void updateInfo() {
		fillCountryLoanList();
	}

	/**
	 * Each refill builds new buffers from the model. A section with no entries gets neither its
	 * header nor its rows, so with no loans at all the list is empty.
	 */
	private void fillCountryLoanList() {
		ArrayList<CountryLoanInfo> src = ModelController.getCountryLoans();

		List<CountryLoanInfo> reqBuf  = new ArrayList<>();
		List<CountryLoanInfo> loanBuf = new ArrayList<>();

		for (CountryLoanInfo item : src) {
			// Annexed countries are hidden here but not removed from the model; removal only
			// happens when the player taps give-loan on such a row.
			if (ModelController.getAnnexedNull(item.getCountryId()) != null) continue;
			if (!item.isLoanGranted()) {
				reqBuf.add(item);
			} else {
				loanBuf.add(item);
			}
		}

		sortList(reqBuf,  getComparator(currentSortType));
		sortList(loanBuf, getComparator(currentLoanSortType));

		List<Item> newList = new ArrayList<>();
		if (!reqBuf.isEmpty()) {
			newList.add(Item.header(true, currentSortType));
			for (CountryLoanInfo request : reqBuf) newList.add(Item.row(true, request));
		}
        if (!loanBuf.isEmpty()) {
            newList.add(Item.header(false, currentLoanSortType));
            for (CountryLoanInfo loan : loanBuf) newList.add(Item.row(false, loan));
        }
		// The diff is computed and queued before the buffers are swapped below; later header taps
		// then sort these new lists.
		applyDiff(newList);

		requestCreditList = reqBuf;
		loansList = loanBuf;
	}

	private void applyDiff(List<Item> newList) {
		// Diffing against pendingItems rather than items keeps back-to-back calls consistent,
		// because items may still hold a list whose UI-thread swap has not run yet.
		final List<Item> old = pendingItems;
		DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
			@Override public int getOldListSize() { return old.size(); }
			@Override public int getNewListSize() { return newList.size(); }

			@Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
				Item oldItem = old.get(oldItemPosition), newItem = newList.get(newItemPosition);
				// Identity needs both the view type and the stable id. A request and the granted
				// loan for the same entry differ in the id's low bit, so granting one shows as a
				// removal and an insertion.
				return oldItem.type == newItem.type && oldItem.stableId == newItem.stableId;
			}

			@Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
				Item oldItem = old.get(oldItemPosition), newItem = newList.get(newItemPosition);
				if (oldItem.type != newItem.type) return false;
				// Headers compare only their sort type, so a sort toggle rebinds the header and
				// its sort indicator is refreshed.
				if (oldItem.isHeader()) {
					return oldItem.sortType == newItem.sortType;
				} else {
					CountryLoanInfo oldInfo = oldItem.info, newInfo = newItem.info;
					if (oldInfo == null || newInfo == null) return oldInfo == newInfo;
					// BigDecimal values are compared with compareTo, so 1.0 and 1.00 count as
					// equal and do not trigger a rebind.
					return oldInfo.getCountryId() == newInfo.getCountryId()
							&& safeEq(oldInfo.getAmountLoan(), newInfo.getAmountLoan())
							&& oldInfo.getLoanTerm() == newInfo.getLoanTerm()
							&& safeEq(oldInfo.getLoanInterestRate(), newInfo.getLoanInterestRate())
							&& oldInfo.isLoanGranted() == newInfo.isLoanGranted();
				}
			}
			private boolean safeEq(BigDecimal pA, BigDecimal pB) {
				if (pA == null) return pB == null;
				if (pB == null) return false;
				return pA.compareTo(pB) == 0;
			}
		});

		// UI-hop: гарантируем, что база обновлена и уведомления уходят на main
		pendingItems = newList;
		// The diff is computed on the calling thread, but items is only replaced just before
		// dispatch on the UI thread. The RecyclerView therefore sees the new size together with
		// its change notifications.
		GameEngineController.runOnUiThread(() -> {
			items = newList;
			diff.dispatchUpdatesTo(this);
		});
	}

	/**
	 * Called from TabCreditHolder.bind so each tab bind reloads from the model.
	 */
	protected void updateFirstTabAdapters() {
		updateInfo();
	}

	private void sortList(List<CountryLoanInfo> list, Comparator<CountryLoanInfo> comparator) {
		Collections.sort(list, comparator);
	}

	/**
	 * The comparator captures loanSortType, so a new one must be built after each toggle. Names
	 * are compared with a Collator for the app locale: NAME_DOWN orders country names A to Z and
	 * NAME_UP orders them Z to A; the other *_UP cases are ascending.
	 */
	private Comparator<CountryLoanInfo> getComparator(SortCountryType loanSortType) {
		Collator coll = Collator.getInstance(LocaleManager.getAppLocale().locale);

		return (a, b) -> {
			final int cmp;
			switch (loanSortType) {
				case NAME_DOWN:
					cmp = coll.compare(ResByName.stringById(a.getCountryId()), ResByName.stringById(b.getCountryId()));
					break;
				case NAME_UP:
					cmp = coll.compare(ResByName.stringById(b.getCountryId()), ResByName.stringById(a.getCountryId()));
					break;
				case LOAN_AMOUNT_UP:
					// Amount, term and rate cases need non-null amounts and rates; only the
					// percent-pay cases substitute zero for nulls through calcProfitInline.
					cmp = a.getAmountLoan().compareTo(b.getAmountLoan());
					break;
				case LOAN_AMOUNT_DOWN:
					cmp = b.getAmountLoan().compareTo(a.getAmountLoan());
					break;
				case LOAN_TERM_UP:
					cmp = Integer.compare(a.getLoanTerm(), b.getLoanTerm());
					break;
				case LOAN_TERM_DOWN:
					cmp = Integer.compare(b.getLoanTerm(), a.getLoanTerm());
					break;
				case LOAN_INTEREST_RATE_UP:
					cmp = a.getLoanInterestRate().compareTo(b.getLoanInterestRate());
					break;
				case LOAN_INTEREST_RATE_DOWN:
					cmp = b.getLoanInterestRate().compareTo(a.getLoanInterestRate());
					break;
				case LOAN_PERCENT_PAY_UP: {
					BigDecimal pa = calcProfitInline(a);
					BigDecimal pb = calcProfitInline(b);
					cmp = pa.compareTo(pb);
					break;
				}
				case LOAN_PERCENT_PAY_DOWN: {
					BigDecimal pa = calcProfitInline(a);
					BigDecimal pb = calcProfitInline(b);
					cmp = pb.compareTo(pa);
					break;
				}
				default:
					cmp = 0;
			}
			// tie-break by country name
			if (cmp == 0 && loanSortType != SortCountryType.NAME_UP && loanSortType != SortCountryType.NAME_DOWN) {
				return coll.compare(ResByName.stringById(a.getCountryId()), ResByName.stringById(b.getCountryId()));
			}
			return cmp;
		};
	}

	/**
	 * The result is amount × (rate / 100) × term factor, with factors 0.5 for term 180, 0.74 for
	 * term 270 and 1 for anything else. For example, amount 1000, rate 12 and term 180 give 1000 ×
	 * 0.12 × 0.5 = 60.000; a null rate or amount counts as zero.
	 */
	private static BigDecimal calcProfitInline(CountryLoanInfo loan) {
		BigDecimal ratePct = loan.getLoanInterestRate() == null ? BigDecimal.ZERO : loan.getLoanInterestRate();
		BigDecimal rate = ratePct.movePointLeft(2); // %/100
		int term = loan.getLoanTerm();
		BigDecimal termFactor = (term == 180) ? BigDecimal.valueOf(0.5)
				: (term == 270) ? BigDecimal.valueOf(0.74)
				: BigDecimal.ONE;
		BigDecimal amount = loan.getAmountLoan() == null ? BigDecimal.ZERO : loan.getAmountLoan();
		return amount.multiply(rate.multiply(termFactor));
	}

	/**
	 * Alternates between the two variants, and any value outside the pair, such as a sort on
	 * another column, yields down.
	 */
	private SortCountryType toggle(final SortCountryType current, final SortCountryType up, final SortCountryType down) {
		return current == down ? up : down;
	}

	/**
	 * One flat list entry. Header entries carry a sort type and a null info; row entries carry
	 * info and a null sort type, which is what isHeader tests.
	 */
	private static final class Item {
		final int type;
		final boolean requestList;

		final CountryLoanInfo info;
		final long stableId;

		// для заголовка
		final SortCountryType sortType;

		private Item(int type, boolean requestList, CountryLoanInfo info, long stableId, SortCountryType sortType) {
			this.type = type;
			this.requestList = requestList;
			this.info = info;
			this.stableId = stableId;
			this.sortType = sortType;
		}

		static Item header(boolean requestList, SortCountryType sort) {
			// Negative header ids stay distinct from row ids as long as idSave, country ids and
			// terms are non-negative.
			long stableId = requestList ? -1L : -2L;
			int viewType = requestList ? HEADER_REQUEST_CREDIT : HEADER_LOAN;
			return new Item(viewType, requestList, null, stableId, sort);
		}

		static Item row(boolean requestList, CountryLoanInfo loan) {
			// Unsaved entries (idSave 0) get an id from country and term: country 7 with term 180
			// gives base 700180, so 1400360 as a request and 1400361 as a loan. A saved entry with
			// idSave 42 gives 84 or 85.
			long base = (loan.getIdSave() == 0) ? loan.getCountryId() * 100_000L + loan.getLoanTerm() : loan.getIdSave();
			long stableId = base * 2 + (requestList ? 0 : 1);
			int viewType = requestList ? REQUEST_CREDIT : LOAN;
			return new Item(viewType, requestList, loan, stableId, null);
		}

		boolean isHeader() { return info == null; }
	}

	/**
	 * Each holder wraps one data-binding layout; executePendingBindings applies the new variables
	 * inside the bind pass instead of on the next frame, so recycled rows never show old values.
	 */
	static final class HeaderReqVH extends RecyclerView.ViewHolder {
		final RvHeaderGiveCreditBotBinding binding;

		HeaderReqVH(RvHeaderGiveCreditBotBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		void bind(CreditHeaderUi header, CreditActions actions) {
			binding.setHeader(header);
			binding.setActions(actions);
			binding.executePendingBindings();
		}
	}

	static final class HeaderLoanVH extends RecyclerView.ViewHolder {
		final RvHeaderGrantedCreditBotBinding binding;

		HeaderLoanVH(RvHeaderGrantedCreditBotBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		void bind(CreditHeaderUi header, CreditActions actions) {
			binding.setHeader(header);
			binding.setActions(actions);
			binding.executePendingBindings();
		}
	}

	static final class ItemReqVH extends RecyclerView.ViewHolder {
		final RvItemBotCreditBinding binding;

		ItemReqVH(RvItemBotCreditBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		void bind(CreditHeaderUi header, CreditCountryUi ui, CreditActions actions) {
			binding.setHeader(header);
			binding.setItem(ui);
			binding.setActions(actions);
			binding.executePendingBindings();
		}
	}

	static final class ItemLoanVH extends RecyclerView.ViewHolder {
		final RvItemBotCreditGrantedBinding binding;

		ItemLoanVH(RvItemBotCreditGrantedBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		void bind(CreditHeaderUi header, CreditCountryUi ui, CreditActions actions) {
			binding.setHeader(header);
			binding.setItem(ui);
			binding.setActions(actions);
			binding.executePendingBindings();
		}
	}

	/**
	 * Produces the same header-then-rows layout as fillCountryLoanList, using the buffers as they
	 * are currently ordered.
	 */
	private List<Item> rebuildFromBuffers() {
		List<Item> out = new ArrayList<>();
		if (!requestCreditList.isEmpty()) {
			out.add(Item.header(true, currentSortType));
			for (CountryLoanInfo request : requestCreditList) out.add(Item.row(true, request));
		}
		if (!loansList.isEmpty()) {
			out.add(Item.header(false, currentLoanSortType));
			for (CountryLoanInfo loan : loansList) out.add(Item.row(false, loan));
		}
		return out;
	}

	/**
	 * Only the first loan entry found for the player's own country is removed and regenerated,
	 * because the loop breaks after it; any further such entries stay.
	 */
	private void checkOnPlayerCountry() {
		for (CountryLoanInfo loan : ModelController.getCountryLoans()) {
			if (loan.getCountryId() == ModelController.getPlayer().getId()) {
				ModelController.removeCountryLoan(loan.getIdSave());
				CreditController.generateCountryLoanWhenOneWasReplaced(loan.getCountryId());
				break;
			}
		}
	}

	@Override
	public void onDayChanged(Date date) {
		fillCountryLoanList();
	}

	/**
	 * Holder for the credits page. When ModelController.getCountry() is empty at creation, the
	 * title and list are hidden and the all-annexed banner is shown; bind does not redo this
	 * check.
	 */
	public static class TabCreditHolder extends ViewPagerAdapter.ViewPageEmptyScrollHolder {

		public TabCreditHolder(View itemView) {
			super(itemView, true);
			if (ModelController.getCountry().isEmpty()) {
				View creditTitle = itemView.findViewById(R.id.creditTitle);
				View emptyRecView  = itemView.findViewById(R.id.emptyRecView);
				View annexedAllCountryBanner = itemView.findViewById(R.id.annexedAllCountryBanner);
				if (creditTitle != null) {
					creditTitle.setVisibility(View.GONE);
				}
				if (emptyRecView != null) {
					emptyRecView.setVisibility(View.GONE);
				}
				if (annexedAllCountryBanner != null) {
					annexedAllCountryBanner.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void bind(BaseMenuAdapter adapter) {
			super.bind(adapter);
			((CreditCountryAdapter) adapter).updateFirstTabAdapters();

			RecyclerView rv = itemView.findViewById(R.id.emptyRecView);
			if (rv != null) {
				rv.setItemAnimator(null);
			}
		}
	}
}
