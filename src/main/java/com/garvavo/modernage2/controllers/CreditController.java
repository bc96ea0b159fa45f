/*
 * Manages two kinds of lending: credits the player owes and loan offers the player can make to
 * other countries, both stored through ModelController. For credits, it lists active ones (debt
 * above zero) first for display and finds overdue ones by calendar date. It also marks a payoff
 * with a debt of -1 and recomputes the debt with interest and a yearly overdue penalty. For
 * country loans, it creates up to 15 random offers and turns an accepted offer into a gold
 * transfer plus interest. It then counts the term down on each day change and repays the player
 * when the term runs out. dayChangedEvent drives both ticks, and annexation, attack or term
 * changes adjust loans and post messages through MessagesController.
 */
package com.garvavo.modernage2.controllers;

import com.garvavo.modernage2.enums.MessageType;
import com.garvavo.modernage2.factories.CountryFactory;
import com.garvavo.modernage2.messages.Message;
import com.garvavo.modernage2.models.Country;
import com.garvavo.modernage2.models.CountryLoanInfo;
import com.garvavo.modernage2.models.Credit;
import com.garvavo.modernage2.models.GameTime;
import com.garvavo.modernage2.models.PlayerCountry;
import com.garvavo.modernage2.utils.RandomHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.garvavo.modernage2.enums.FossilBuildingType.GOLD;
import static com.garvavo.modernage2.enums.MessageJsonType.TARGET_COUNTRY_ID;
import static com.garvavo.modernage2.enums.MessageType.BOT_PAY_LOAN;
import static com.garvavo.modernage2.enums.MessageType.CHANGED_LOAN_TERM;
import static java.math.BigDecimal.ONE;
import static java.math.BigDecimal.ZERO;
import static java.math.BigDecimal.valueOf;
import static java.math.RoundingMode.HALF_UP;

public class CreditController {

    /**
     * Rebuilt by setCreditsToShow and returned as is by getCreditsToShow, so it stays empty until
     * setCreditsToShow has run once.
     */
    private static List<Credit> creditsToShow = new ArrayList<>();

    /**
     * Keeps only credits whose debt is above zero, in the model's order, so credits marked paid
     * (debt -1) and zero-debt credits are left out. The result is a new list, so adding to it does
     * not touch the model's list.
     */
    public static ArrayList<Credit> getActiveCredits () {
        ArrayList<Credit> creditNotPaid = new ArrayList<>();
        ArrayList<Credit> ownCredit = ModelController.getCredit();

        for (int i = 0; i < ownCredit.size(); i++) {
            if (ownCredit.get(i).getLoanDebt().compareTo(ZERO) > 0) {
                creditNotPaid.add(ownCredit.get(i));
            }
        }

        return creditNotPaid;
    }

    /**
     * Puts active credits first, then appends every other credit from creditGS in its given order.
     * Duplicates are filtered with contains, which relies on Credit's equals. Example: model
     * [A(debt 0), B(debt 50), C(debt -1)] gives [B, A, C].
     */
    private static ArrayList<Credit> sort (List<Credit> creditGS) {
        ArrayList<Credit> creditNP = getActiveCredits();

        for (int i = 0; i < creditGS.size(); i++) {
            if (!creditNP.contains(creditGS.get(i))) {
                creditNP.add(creditNP.size(), creditGS.get(i));
            }
        }

        return creditNP;
    }

    /**
     * Drops credits marked paid once three years have passed since their date and keeps the rest
     * for display. Only negative debt qualifies, so active credits are never dropped and stay at
     * the front in getActiveCredits order. Indexes from getFirstOverdueCreditIndex therefore match
     * positions in this list as long as the credits have not changed since this ran.
     */
    public static void setCreditsToShow(){
        ArrayList<Credit> credits = sort(ModelController.getCredit());
        creditsToShow = new ArrayList<>();
        for (Credit credit : credits){
            Calendar time = ModelController.getCurrentDate();
            Calendar creditDate = Calendar.getInstance();
            // credit.getMonth() goes straight into Calendar.set, which counts months from 0. Three
            // years are added to the year to get the removal date, and Calendar.getInstance
            // carries the current time of day into creditDate.
            creditDate.set(credit.getYear() + 3, credit.getMonth(), credit.getDay());
            if (time.after(creditDate) &&
                    credit.getLoanDebt().compareTo(ZERO) < 0) {
                // The loop walks the list built by sort, not the model's list, so removing from
                // the model here does not change what is being iterated.
                ModelController.removeCredit(credit);
            } else {
                creditsToShow.add(credit);
            }
        }
    }

    public static List<Credit> getCreditsToShow(){
        return creditsToShow;
    }

    /**
     * Sets the debt to the sum plus interest at the credit's rate, plus the overdue penalty, minus
     * the written-off part. Because it acts only when month and day match the target, calling it
     * every day recomputes the debt once per year.
     */
    public static void updateDelayedLoanPenalty(Credit credit){
        GameTime time = ModelController.getTime();

        int day = credit.getDay();
        int month = credit.getMonth();
        // Target day is the day after the credit's day, or day 1 of the next month when the
        // credit is due on the last day of its month.
        if (ModelController.getMaxDays(credit.getMonth(), credit.getYear()) == credit.getDay()){
            day = 1;
            // Month 11 wraps to 0, and the year is not changed here.
            month = (month + 1) % 12;
        } else {
            ++day;
        }

        // The debt is recomputed only on that day in that month, in the credit's year or
        // any later one.
        if (time.getYear() > credit.getYear() - 1 && time.getMonth() == month
                && time.getDay() == day){

            // Dates are turned into rough day counts: 365 per year, plus (month + 1) times that
            // month's length, plus the day. The difference between the two counts is therefore an
            // approximate number of days.
            int creditDays = (credit.getYear() - 1) * 365 +
                    (credit.getMonth() + 1) * ModelController.getMaxDays(credit.getMonth(), credit.getYear()) +
                    credit.getDay();

            int timeDays = time.getYear() * 365 +
                    (time.getMonth() + 1) * ModelController.getMaxDays(time.getMonth(), time.getYear()) +
                    time.getDay();

            // penalty of one percent of the credit sum per overdue year
            int creditDaysOvertime = (timeDays - creditDays) / 365;
            // Integer division truncates, so anything under 365 days over gives no penalty. For
            // example, 800 days gives 2, and percentOvertime becomes 0.0200.
            BigDecimal percentOvertime = new BigDecimal(creditDaysOvertime).divide (
                    new BigDecimal(100), 4, HALF_UP);
            BigDecimal penalty = credit.getCreditSum().multiply(percentOvertime);
            // Example: sum 1000, rate 5, two overdue years and no write-off give 1000 × 1.0500 +
            // 20 = 1070. The rate is divided to four decimals, so 2.5 becomes 0.0250.
            BigDecimal newTotalCredit = credit.getCreditSum().multiply(new BigDecimal(1)
                    .add(credit.getLoanRate().divide(new BigDecimal(100), 4, HALF_UP)))
                    .add(penalty).subtract(credit.getWriteOffDebt());
            credit.setLoanDebt(newTotalCredit);
        }
    }

    /**
     * The offer is a random 180 to 1800 days' worth of income. That income is the player's daily
     * income, floored at zero, plus the country's incomes value from CountryFactory. Example: 100
     * + 50 per day over 400 days gives 60000, rounded to whole units.
     */
    private static BigDecimal calcCountryAmountLoan(Country country) {
        BigDecimal incomePerDay = PlayerCountry.getIncomePerDay().compareTo(ZERO) < 0 ? ZERO : PlayerCountry.getIncomePerDay();
        BigDecimal countryIncome = incomePerDay.add(new BigDecimal(CountryFactory.get(country.getId()).incomes));
        int numberOfDays = RandomHelper.randomBetween(180, 1800);
        BigDecimal amount = countryIncome.multiply(new BigDecimal(numberOfDays));
        return amount.setScale(0, HALF_UP);
    }

    /**
     * Adds a fresh batch of offers to the model without removing any existing entries.
     */
    public synchronized static void generateCountryLoansListDB() {
        ArrayList<CountryLoanInfo> newCountryLoansList = generateNewCountryLoansList();
        for (CountryLoanInfo countryLoanTmp : newCountryLoansList) {
            ModelController.addCountryLoan(countryLoanTmp);
        }
    }

    /**
     * Collections.shuffle reorders the list returned by getCountry in place. The first 15
     * countries that are not the player each get an ungranted offer, and fewer are made if there
     * are not enough countries.
     */
    public synchronized static ArrayList<CountryLoanInfo> generateNewCountryLoansList() {

        ArrayList<Country> listCountries = ModelController.getCountry();
        Collections.shuffle(listCountries);

        ArrayList<CountryLoanInfo> newCountryLoansList = new ArrayList<>();
        for (Country country : listCountries) {
            if (ModelController.getPlayer().getId() == country.getId()) {
                continue;
            } else {
                newCountryLoansList.add(createLoanInfo(country));
            }

            if (newCountryLoansList.size() == 15) {
                break;
            } else {
                continue;
            }
        }

        return newCountryLoansList;
    }

    /**
     * First drops every offer not yet granted, then adds new offers for up to 15 random non-player
     * countries. Granted loans are kept and keep running.
     */
    public synchronized static void updateListCountryLoansEvery10Days() {
        removeCountriesWithoutLoans();

        ArrayList<Country> listCountries = ModelController.getCountry();
        Collections.shuffle(listCountries);

        ArrayList<Country> newCountryLoansListTmp = new ArrayList<>();
        for (Country country : listCountries) {
            if (ModelController.getPlayer().getId() == country.getId()) {
                continue;
            } else {
                newCountryLoansListTmp.add(country);
            }

            if (newCountryLoansListTmp.size() == 15) {
                break;
            } else {
                continue;
            }
        }

        for (Country country : newCountryLoansListTmp) {
            ModelController.addCountryLoan(createLoanInfo(country));
        }
    }

    /**
     * Only ungranted entries are removed, matched by their idSave.
     */
    public synchronized static void removeCountriesWithoutLoans() {

        ArrayList<CountryLoanInfo> countryLoansListTmp = ModelController.getCountryLoans();
        for (CountryLoanInfo countryLoan : countryLoansListTmp) {
            if (!countryLoan.isLoanGranted()) {
                ModelController.removeCountryLoan(countryLoan.getIdSave());
            }
        }
    }

    /**
     * The country gets the principal as gold before interest is applied. The stored amount is then
     * raised, so the country later repays principal plus interest.
     */
    public static void playerGiveCountryLoan(CountryLoanInfo countryLoanInfo) {
        countryLoanInfo.setLoanGranted(true);
        BigDecimal amountLoan = countryLoanInfo.getAmountLoan();

        // increase total sum of player's loans
        ModelController.getPlayer().setLoansGrantedSum(ModelController.getPlayer().getLoansGrantedSum().add(amountLoan));

        // give gold to the country
        ModelController.getCountryById(countryLoanInfo.getCountryId()).addResourcesByType(GOLD, amountLoan);

        // add interest to the amount to be repaid
        // amountLoan *= 1 + rate * (share of the year by loan term)
        BigDecimal interestRateOfMonth = countryLoanInfo.getLoanInterestRate().divide(valueOf(100), 2, HALF_UP);
        // The share of the rate charged depends on the term: 180 days gives 0.5, 270 gives 0.74,
        // and 365 or any other term gives the full rate. The rate is first cut to two decimals.
        // Example: 10000 at rate 4 for 270 days gives 0.04 × 0.74 = 0.0296, so 10296 after
        // rounding.
        BigDecimal monthsLeft = ONE;
        if (countryLoanInfo.getLoanTerm() == 180) {
            monthsLeft = valueOf(0.5);
        } else if (countryLoanInfo.getLoanTerm() == 270) {
            monthsLeft = valueOf(0.74);
        }
        BigDecimal interestRate = ONE.add(interestRateOfMonth.multiply(monthsLeft));
        amountLoan = amountLoan.multiply(interestRate);
        countryLoanInfo.setAmountLoan(amountLoan.setScale(0, HALF_UP));

        // Updates the stored entry when its idSave is already in the map; otherwise adds the offer
        // as a new entry.
        if (ModelController.getCountryLoansHashMap().get(countryLoanInfo.getIdSave()) != null) {
            ModelController.updateCountryLoan(countryLoanInfo);
        } else {
            ModelController.addCountryLoan(countryLoanInfo);
        }
    }

    /**
     * Returns true as soon as one active credit has a date before the current date. Dates are
     * compared with Calendar.after, including the time of day carried by Calendar.getInstance.
     */
    public static boolean hasOverdueCredits() {
        boolean result = false;
        ArrayList<Credit> credits = getActiveCredits();
        Calendar currentDate = ModelController.getCurrentDate();
        for (Credit credit : credits) {
            Calendar creditDate = Calendar.getInstance();
            creditDate.set(credit.getYear(),credit.getMonth(), credit.getDay());
            if (currentDate.after(creditDate) && credit.getLoanDebt().compareTo(ZERO) > 0) {
                return true;
            }
        }
        return result;
    }

    /**
     * Uses the same overdue test as hasOverdueCredits, but counts every match instead of stopping
     * at the first.
     */
    public static int countOverdueCredits() {
        int n = 0;
        ArrayList<Credit> credits = getActiveCredits();
        Calendar currentDate = ModelController.getCurrentDate();
        for (Credit credit : credits) {
            Calendar creditDate = Calendar.getInstance();
            creditDate.set(credit.getYear(),credit.getMonth(), credit.getDay());
            if (currentDate.after(creditDate) && credit.getLoanDebt().compareTo(ZERO) > 0) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the position of the first overdue credit in getActiveCredits order, or -1 when none
     * is overdue.
     */
    public static int getFirstOverdueCreditIndex() {
        int index = -1;
        ArrayList<Credit> credits = getActiveCredits();
        Calendar currentDate = ModelController.getCurrentDate();
        for (int i = 0; i < credits.size(); i++) {
            Credit credit = credits.get(i);
            Calendar creditDate = Calendar.getInstance();
            creditDate.set(credit.getYear(),credit.getMonth(), credit.getDay());
            if (currentDate.after(creditDate) && credit.getLoanDebt().compareTo(ZERO) > 0) {
                return i;
            }
        }
        return index;
    }

    /**
     * Marks the first credit with that idSave as paid; nothing happens if no id matches.
     * dayChangedEvent then skips that credit, and setCreditsToShow drops it three years after its
     * date.
     */
    public static void payOffCreditById(int idSave) {
        ArrayList<Credit> credits = ModelController.getCredit();
        for (int i = 0; i < credits.size(); i++) {
            Credit credit = credits.get(i);
            if (credit.getIdSave() == idSave) {
                // a debt of -1 marks the credit as paid off
                credit.setLoanDebt(BigDecimal.valueOf(-1));
                break;
            }
        }
    }

    /**
     * Takes the repayment from the country's gold, clamping at zero when the country holds no more
     * than the amount. The player always receives the full amount, even when the country is not
     * found. Example: the country holds 300 and owes 500, so its gold becomes 0 and the player
     * gains 500.
     */
    private synchronized static void payOffTheLoan(CountryLoanInfo countryLoanInfo) {
        ModelController.removeCountryLoan(countryLoanInfo.getIdSave());

        Country country = ModelController.getCountryById(countryLoanInfo.getCountryId());
        if (country != null) {
            BigDecimal countryGold = country.getResourcesByType(GOLD);
            if (countryGold.compareTo(countryLoanInfo.getAmountLoan()) > 0) {
                country.addResourcesByType(GOLD, countryLoanInfo.getAmountLoan().negate());
            }
            else {
                country.setResourcesByType(GOLD, ZERO);
            }
        }

        // add gold to the player
        ModelController.getPlayer().addResourcesByType(GOLD, countryLoanInfo.getAmountLoan());
    }

    /**
     * Returns true if any entry, granted or not, belongs to that country.
     */
    public synchronized static boolean isCountryLoanExist(int id) {
        boolean isExist = false;
        Map<Integer, CountryLoanInfo> countryLoansHashMapTmp = ModelController.getCountryLoansHashMap();

        for (Map.Entry<Integer, CountryLoanInfo> countryLoansTmp : countryLoansHashMapTmp.entrySet()) {
            if (countryLoansTmp.getValue().getCountryId() == id) {
                isExist = true;
                return isExist;
            }
        }

        return isExist;
    }

    /**
     * Repays each granted loan whose term is 1 or less and posts a BOT_PAY_LOAN message with the
     * repaid amount. It then updates every credit not marked paid.
     */
    public synchronized static void dayChangedEvent(BigDecimal days) {
        for (CountryLoanInfo countryLoanInfo : ModelController.getCountryLoans()) {
            if (countryLoanInfo.isLoanGranted()) {
                if (countryLoanInfo.getLoanTerm() <= 1) {
                    payOffTheLoan(countryLoanInfo);

                    Message message = Message.create(BOT_PAY_LOAN);
                    message.putAdditionalData(TARGET_COUNTRY_ID.nameIdField, String.valueOf(countryLoanInfo.getCountryId()));
                    message.setAmount(countryLoanInfo.getAmountLoan());
                    MessagesController.addMessage(message);
                } else {
                    // The term drops by the whole days passed and stops at zero. For example, term
                    // 5 with 10 days gives 0, and the loan is repaid on the next call.
                    countryLoanInfo.setLoanTerm(Math.max(countryLoanInfo.getLoanTerm() - days.intValue(), 0));
                }
            }
        }
        List<Credit> credits = ModelController.getCredit();
        for (Credit credit : credits) {
            // BigDecimal.equals also compares scale. The -1 set by payOffCreditById has scale 0,
            // like new BigDecimal(-1), so it matches.
            if (!credit.getLoanDebt().equals(new BigDecimal(-1))) {
                updateDelayedLoanPenalty(credit);
            }
        }
    }

    /**
     * Removes every entry for the country and sums the granted amounts into one message of the
     * given type; nothing is paid to the player here. If no removed entry was granted, including
     * when there were none, an offer is made for another country instead.
     */
    public synchronized static void countryWasAnnexedOrAttacked(int countryId, MessageType messageType) {
        BigDecimal amount = ZERO;
        boolean added = false;

        Iterator<CountryLoanInfo> iterator = ModelController.getCountryLoans().iterator();
        while (iterator.hasNext()) {
            CountryLoanInfo countryLoanInfo = iterator.next();
            if (countryLoanInfo.getCountryId() == countryId) {
                ModelController.removeCountryLoan(countryLoanInfo.getIdSave());

                if (countryLoanInfo.isLoanGranted()) {
                    amount = amount.add(countryLoanInfo.getAmountLoan());
                    added = true;
                }
            }
        }

        if (!added) {
            generateCountryLoanWhenOneWasReplaced(countryId);
        }

        if (added) {
            Message message = Message.create(messageType);
            message.putAdditionalData(TARGET_COUNTRY_ID.nameIdField, String.valueOf(countryId));
            message.setAmount(amount);
            MessagesController.addMessage(message);
        }
    }

    /**
     * Pushes each granted loan of the country whose term is at most days up to days + 1. For
     * example, days 30 and term 20 give 31. One CHANGED_LOAN_TERM message is sent if any term
     * changed.
     */
    public synchronized static void recalculateLoanTerm(int countryId, int days) {

        ArrayList<CountryLoanInfo> countryLoans = ModelController.getCountryLoans();

        boolean generate = false;
        for (CountryLoanInfo countryLoanInfo : countryLoans) {
            if (countryLoanInfo.getCountryId() == countryId
                    && countryLoanInfo.isLoanGranted()
                    && countryLoanInfo.getLoanTerm() <= days) {

                countryLoanInfo.setLoanTerm(days + 1);
                generate = true;
            }
        }

        if (generate) {
            Message message = Message.create(CHANGED_LOAN_TERM);
            message.putAdditionalData(TARGET_COUNTRY_ID.nameIdField, String.valueOf(countryId));
            MessagesController.addMessage(message);
        }
    }

    /**
     * Picks the first country, in shuffled order, that passes the check against every loan entry:
     * it must have no ungranted offer and must not be countryId or the player. The countryId and
     * player checks sit inside the loop over entries, so with no entries at all the first shuffled
     * country is taken. Countries holding granted loans can get a new offer, and nothing is added
     * if every country is rejected.
     */
    public static void generateCountryLoanWhenOneWasReplaced(int countryId) {

        ArrayList<CountryLoanInfo> countryLoans = ModelController.getCountryLoans();
        ArrayList<Country> countries = ModelController.getCountry();
        Collections.shuffle(countries);
        boolean generated;
        Country countryToGenerate = null;
        for (Country country : countries) {
            generated = false;
            for (CountryLoanInfo countryLoanInfo : countryLoans) {
                if ((country.getId() == countryLoanInfo.getCountryId() && !countryLoanInfo.isLoanGranted())
                        || country.getId() == countryId
                        || country.getId() == ModelController.getPlayer().getId()) {

                    generated = true;
                    break;
                }
            }
            if (!generated) {
                countryToGenerate = country;
                break;
            }
        }

        if (countryToGenerate != null) {
            ModelController.addCountryLoan(createLoanInfo(countryToGenerate));
        }
    }

    /**
     * Adds an ungranted offer for the given country, built the same way as the generated offers.
     */
    public static void addFreeCountry(int countryId) {
        ModelController.addCountryLoan(createLoanInfo(ModelController.getCountryById(countryId)));
    }

    /**
     * Builds an ungranted offer with its amount from calcCountryAmountLoan, its term from
     * getLoanTerm and a random interest rate between 1 and 10 from RandomHelper.
     */
    private static CountryLoanInfo createLoanInfo(Country country) {
        CountryLoanInfo newCountryLoanInfo = new CountryLoanInfo();
        newCountryLoanInfo.setCountryId(country.getId());
        newCountryLoanInfo.setAmountLoan(calcCountryAmountLoan(country));
        newCountryLoanInfo.setLoanTerm(getLoanTerm());
        newCountryLoanInfo.setLoanInterestRate(new BigDecimal(RandomHelper.randomBetween(1, 10)));
        newCountryLoanInfo.setLoanGranted(false);
        return newCountryLoanInfo;
    }

    /**
     * A draw of 1 gives 180 days, 2 gives 270, and any other value gives 365. These are the terms
     * that playerGiveCountryLoan scales interest for.
     */
    private static int getLoanTerm() {
        int randomNumber = RandomHelper.randomBetween(1, 3);
        if (randomNumber == 1) {
            return 180;
        } else if (randomNumber == 2) {
            return 270;
        } else {
            return 365;
        }
    }
}
