package com.rn.xpresspocketposthecoffestudio;

/**
 * Payment voucher: money paid out of an account (pay mode) to a ledger, which may be a supplier, an
 * other ledger, an employee or a customer. Opened by frg_payment's "new" button. It is the inward
 * screen with its own layout and save_payment.php; the search screens write the chosen ledger into the
 * static views that payment.txt_supp_id and the others name, which are inward's.
 */
public class payment extends inward {

    @Override
    String voucher() {
        return "payment";
    }

    @Override
    int layout() {
        return R.layout.activity_payment;
    }

    @Override
    String amount_word() {
        return "Paid";
    }
}
