package com.galnoto.sdk;

/**
 * Resource identifiers for the GalnoTo SDK module.
 */
public final class R {

    private R() {}

    public static final class id {
        private id() {}

        // ── Main layout root ──────────────────────────────────────────
        public static int tez_bottom_sheet_root        = 0x7f0801b3;
        public static int tez_scroll_view              = 0x7f0801cc;

        // ── Drag handle & header ──────────────────────────────────────
        public static int tez_drag_handle              = 0x7f0801b7;
        public static int tez_branding_badge           = 0x7f0801b4;
        public static int tez_branding_logo            = 0x7f0801b5;
        public static int tez_version_tag              = 0x7f0801d3;
        public static int tez_header_bar               = 0x7f0801b8;
        public static int tez_header_title             = 0x7f0801bb;
        public static int tez_header_subtitle          = 0x7f0801ba;
        public static int tez_header_lock_badge        = 0x7f0801b9;
        public static int tez_news_ticker              = 0x7f0801bf;

        // ── Amount section ────────────────────────────────────────────
        public static int tez_amount_section           = 0x7f0801b2;
        public static int tez_amount_label_title       = 0x7f0801b1;
        public static int tez_amount_label             = 0x7f0801b0;

        // ── Payment section ───────────────────────────────────────────
        public static int tez_payment_section          = 0x7f0801c4;
        public static int tez_pay_upi_title            = 0x7f0801c3;

        // ── QR section ────────────────────────────────────────────────
        public static int tez_qr_section               = 0x7f0801c7;
        public static int tez_or_divider               = 0x7f0801c2;
        public static int tez_qr_image                 = 0x7f0801c6;
        public static int tez_qr_description           = 0x7f0801c5;
        public static int btn_qr_paid                  = 0x7f080066;

        // ── Status / checking section ─────────────────────────────────
        public static int tez_checking_section         = 0x7f0801b6;
        public static int tez_status_spinner           = 0x7f0801d0;
        public static int tez_spinner_wrap             = 0x7f0801ce;
        public static int tez_spinner_logo             = 0x7f0801cd;
        public static int tez_status_timer             = 0x7f0801d1;
        public static int tez_status_message           = 0x7f0801cf;
        public static int btn_manual_utr_submit        = 0x7f080063;
        public static int tez_manual_utr_input         = 0x7f0801bc;
        public static int tez_manual_utr_msg           = 0x7f0801bd;
        public static int btn_check_status             = 0x7f080060;
        public static int tez_manual_utr_section       = 0x7f0801be;

        // ── Buttons ───────────────────────────────────────────────────
        public static int btn_cancel                   = 0x7f08005f;
        public static int tez_trust_row                    = 0x7f0801d2;
        public static int tez_no_upi_warning               = 0x7f0801c1;
        public static int tez_result_card                  = 0x7f0801c8;
        public static int tez_result_icon_text             = 0x7f0801c9;
        public static int tez_result_title                 = 0x7f0801cb;
        public static int tez_result_subtitle              = 0x7f0801ca;
        public static int btn_phonepe                      = 0x7f080065;
        public static int btn_gpay                         = 0x7f080062;
        public static int btn_paytm                        = 0x7f080064;
        public static int btn_bhim                         = 0x7f08005e;
        public static int btn_amazonpay                    = 0x7f08005d;
        public static int btn_cred                         = 0x7f080061;
        // ── Bottom ticker ────────────────────────────────────────────
        public static int tez_news_ticker_container = 0x7f0801c0;
    }

    public static final class layout {
        private layout() {}
        public static int bottomsheet_tez_checkout = 0x7f0b001c;
        public static int bottomsheet_tez_checkout_theme2 = 0x7f0b001d;
        public static int bottomsheet_tez_checkout_theme3 = 0x7f0b001e;
        public static int bottomsheet_tez_checkout_theme4 = 0x7f0b001f;
    }

    public static final class string {
        private string() {}
        public static int app_name             = 0x7f0f001d;
        public static int tez_pay_title        = 0x7f0f00ae;
        public static int tez_cancel           = 0x7f0f00ad;
        public static int tez_scan_qr          = 0x7f0f00b0;
        public static int tez_powered_by       = 0x7f0f00af;
    }

    public static final class drawable {
        private drawable() {}
        public static int tez_section_accent_bg = 0x7f0700f6;
        public static int tez_header_shadow_bg  = 0x7f0700f1;
        public static int tez_drag_handle_bg    = 0x7f0700f0;
        public static int tez_qr_card_bg        = 0x7f0700f3;
        public static int tez_amount_card_bg = 0x7f0700ee;
        public static int tez_input_bg       = 0x7f0700f2;
        public static int tez_cancel_btn_bg  = 0x7f0700ef;
        public static int tez_trust_row_bg   = 0x7f0700f8;
        public static int tez_qr_paid_btn_bg = 0x7f0700f4;
        public static int tez_status_card_bg   = 0x7f0700f7;
        public static int tez_result_card_bg   = 0x7f0700f5;
        public static int ic_phonepe  = 0x7f0700a2;
        public static int ic_gpay     = 0x7f070098;
        public static int ic_paytm    = 0x7f0700a1;
        public static int ic_bhim     = 0x7f07008d;
        public static int ic_amazonpay = 0x7f07008b;
        public static int ic_cred     = 0x7f070097;
    }

    public static final class xml {
        private xml() {}
        public static int tez_file_paths = 0x7f120004;
    }
}
