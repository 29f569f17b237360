/*
 * Models the activation configuration read from JSON: the activation pages, translations, two
 * footer actions and app-wide flags. Each page's type string resolves to a Type constant that
 * names the fragment class showing that page. Footers and form fields resolve their type strings
 * the same way. Every lookup falls back to an Unknown constant instead of failing. Form fields
 * sort by their order value, and every class is Serializable, so the whole configuration can be
 * written with Java serialization.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.activation.accountlogin.landing.ActivationAccountLoginLandingFragment;
import com.prirero.android.activation.activationpage.ActivationPageFragment;
import com.prirero.android.activation.emaillogin.main.ActivationEmailFragment;
import com.prirero.android.activation.eventlogin.ActivationEventLoginFragment;
import com.prirero.android.activation.publiclogin.ActivationPublicLoginFragment;
import com.prirero.android.activation.singlesignon.ActivationSsoFragment;
import com.prirero.android.activation.thirdpartylogin.ActivationThirdPartyLoginFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivationInfo implements Serializable {
    /**
     * Pages are kept in the order they arrive in the JSON.
     */
    @JsonProperty("pages")
    public List<ActivationType> pages;

    /**
     * A raw translation map; the value types are not fixed.
     */
    @JsonProperty("i18n")
    public Map<String, Object> i18n;

    @JsonProperty("left_footer_action")
    public Footer leftFooter;

    @JsonProperty("right_footer_action")
    public Footer rightFooter;

    /**
     * Paired with publicAppUrl, which supplies the starting URL.
     */
    @JsonProperty("public_app")
    public boolean publicApp;

    @JsonProperty("public_app_init_url")
    public String publicAppUrl;

    @JsonProperty("universal_app_mode")
    public boolean universalAppMode;

    @JsonProperty("show_foss")
    public boolean showFoss;

    /**
     * Maps each page id to the fragment class that shows it. Some constants share a class:
     * PublicLogin and PublicApp both use ActivationPublicLoginFragment, and Standard and Unknown
     * both use ActivationEmailFragment. An unrecognised id therefore still shows the email page.
     */
    public enum Type implements Serializable {
        Standard("standard", ActivationEmailFragment.class),
        ThirdPartyLogin("third_party_login", ActivationThirdPartyLoginFragment.class),
        PublicLogin("public_login", ActivationPublicLoginFragment.class),
        Sso("sso", ActivationSsoFragment.class),
        AccountLogin("account_login", ActivationAccountLoginLandingFragment.class),
        StandardPlus("standard_plus", ActivationEventLoginFragment.class),
        PublicApp("public_app", ActivationPublicLoginFragment.class),
        Unknown("unknown", ActivationEmailFragment.class);

        public String id;
        public Class<? extends ActivationPageFragment> activationPageFragmentClass;

        Type(String id, Class<? extends ActivationPageFragment> activationPageFragmentClass) {
            this.id = id;
            this.activationPageFragmentClass = activationPageFragmentClass;
        }

        /**
         * Does a case-sensitive linear scan over the constants. For example, "sso" gives Sso, but
         * "SSO" or a null id gives Unknown, since equals(null) is false.
         */
        public static Type fromString(String id) {
            for (Type p : values()) {
                if (p.id.equals(id))
                    return p;
            }
            return Unknown;
        }
    }


    /**
     * One activation page: its texts, its form and its type.
     */
    public static class ActivationType implements Serializable {
        /**
         * Defaults to "" when the key is absent; an explicit JSON null still sets null.
         */
        @JsonProperty("pax_field")
        public String paxField = "";
        @JsonProperty("pax_field_label")
        public String paxFieldLabel;

        @JsonProperty("email_description")
        public String emailDescription;

        @JsonProperty("form_title")
        public String formTitle;
        @JsonProperty("title")
        public String title;
        @JsonProperty("text")
        public String text;

        @JsonProperty("email_placeholder")
        public String emailPlaceholder;

        @JsonProperty("email_label")
        public String emailLabel;

        @JsonProperty("password_placeholder")
        public String passwordPlaceholder;

        @JsonProperty("password_label")
        public String passwordLabel;

        @JsonProperty("signin_description")
        public String signInDescription;

        @JsonProperty("confirm_password_label")
        public String confirmPasswordLabel;

        @JsonProperty("signup_description")
        public String signUpDescription;

        @JsonProperty("account_login_wrong_password")
        public String accountLoginWrongPassword;

        @JsonProperty("forgotten_password_label")
        public String forgottenPasswordLabel;

        @JsonProperty("forgotten_password_description")
        public String forgottenPasswordDescription;

        @JsonProperty("send_activation_email_button_title")
        public String resendActivationLabel;

        @JsonProperty("send_activation_email_button_description")
        public String resendActivationDescription;

        @JsonProperty("send_activation_confirmation_description")
        public String resendActivationConfirmationDescription;

        @JsonProperty("activation_button_title")
        public String activationButtonTitle;

        /**
         * Keyed by field name. A HashMap keeps no order, so display order comes from sorting the
         * Field values. The map is empty when "form" is absent.
         */
        @JsonProperty("form")
        public HashMap<String, Field> form = new HashMap<>();

        /**
         * The raw wire string; getType turns it into a Type.
         */
        @JsonProperty("type")
        public String type;

        @JsonProperty("endpoint")
        public String endpoint;

        @JsonProperty("activation_list_title")
        public String activationListTitle;

        @JsonProperty("magic_link_title")
        public String magicLinkTitle;

        @JsonProperty("login_button_title")
        public String loginButtonTitle;

        @JsonProperty("hint_password_key")
        public String hintPasswordKey;

        @JsonProperty("hint")
        public String hint;

        @JsonProperty("email_resend_dialog_title")
        public String emailResendDialogTitle;

        @JsonProperty("email_resend_dialog_message")
        public String emailResendDialogMessage;

        @JsonProperty("confirmation_button")
        public String confirmationButton;

        @JsonProperty("confirmation_title")
        public String confirmationTitle;

        @JsonProperty("confirmation_text")
        public String confirmationText;

        @JsonProperty("confirmation_secondary_button_title")
        public String confirmationSecondaryButtonTitle;

        @JsonProperty("confirmation_secondary_text")
        public String confirmationSecondaryText;

        @JsonProperty("confirmation_open_email_button")
        public String confirmationOpenEmailButton;

        @JsonProperty("sign_up_confirmation_title")
        public String signUpConfirmationTitle;

        @JsonProperty("sign_up_confirmation_text")
        public String signUpConfirmationText;

        @JsonProperty("sign_up_confirmation_secondary_button_title")
        public String signUpConfirmationSecondaryButtonTitle;

        @JsonProperty("sign_up_confirmation_secondary_text")
        public String signUpConfirmationSecondaryText;

        @JsonProperty("sign_up_confirmation_open_email_button")
        public String signUpConfirmationOpenEmailButton;

        @JsonProperty("password_reset_confirmation_title")
        public String passwordResetConfirmationTitle;

        @JsonProperty("password_reset_confirmation_text")
        public String passwordResetConfirmationText;

        @JsonProperty("password_reset_confirmation_secondary_button_title")
        public String passwordResetConfirmationSecondaryButtonTitle;

        @JsonProperty("password_reset_confirmation_secondary_text")
        public String passwordResetConfirmationSecondaryText;

        @JsonProperty("password_reset_confirmation_open_email_button")
        public String passwordResetConfirmationOpenEmailButton;

        @JsonProperty("sign_in")
        public String signIn;

        @JsonProperty("sign_up")
        public String signUp;

        @JsonProperty("manual_login")
        public String manualLogin;

        /**
         * False when the key is absent.
         */
        @JsonProperty("require_legal_consent")
        public boolean requireLegalConsent;

        @JsonProperty("signup_confirmation_label")
        public String signupConfirmationLabel;

        /**
         * Resolved on every call; a missing or unknown type gives Unknown.
         */
        public Type getType() {
            return Type.fromString(type);
        }

        /**
         * The field cannot be named after its JSON key, because "continue" is a Java keyword.
         */
        @JsonProperty("continue")
        public String continueLabel;
        @JsonProperty("sign_up_button_title")
        public String signUpButtonTitle;
        @JsonProperty("placeholder")
        public String placeholder;


    }

    /**
     * A footer action. Which of the url or email fields it needs depends on its type; this class
     * does not check them.
     */
    public static class Footer implements Serializable {
        @JsonProperty("type")
        public String type;
        @JsonProperty("title")
        public String title;
        @JsonProperty("url")
        public String url;
        @JsonProperty("email")
        public String email;
        @JsonProperty("subject")
        public String subject;
        @JsonProperty("body")
        public String body;
        @JsonProperty("error")
        public String error;

        public FooterType getType() {
            return FooterType.fromString(type);
        }

        public enum FooterType implements Serializable {
            Email("email"),
            Url("url"),
            Unknown("unknown");

            public String id;

            FooterType(String id) {
                this.id = id;
            }

            /**
             * Uses the same exact-match rule as Type.fromString and falls back to Unknown.
             */
            public static FooterType fromString(String id) {
                for (FooterType p : values()) {
                    if (p.id.equals(id))
                        return p;
                }
                return Unknown;
            }
        }
    }

    /**
     * One input in a page form, with its type, label, optional flag, display order and a list of
     * values.
     */
    public static class Field implements Serializable, Comparable<Field> {
        /**
         * label and placeholder default to "" when their keys are absent.
         */
        @JsonProperty("label")
        public String label = "";
        @JsonProperty("type")
        public String type;
        @JsonProperty("optional")
        public boolean optional;
        /**
         * Defaults to 0, so fields without an order sort first. Ties keep their input order under
         * a stable sort such as Collections.sort.
         */
        @JsonProperty("order")
        public int order;
        @JsonProperty("placeholder")
        public String placeholder = "";
        /**
         * Null when the key is absent.
         */
        @JsonProperty("values")
        public List<Value> values;

        public FieldType getType() {
            return FieldType.fromString(type);
        }

        @Override
        public int compareTo(Field another) {
            // Integer.compare avoids the overflow that subtracting the two orders could cause. For
            // example, orders 2, 0 and 1 sort as 0, 1, 2.
            return Integer.compare(this.order, another.order);
        }

        public enum FieldType implements Serializable {
            Textfield("textfield"),
            Number("number"),
            Password("password"),
            Email("email"),
            Select("select"),
            Unknown("unknown");

            public String id;

            FieldType(String id) {
                this.id = id;
            }

            /**
             * Uses the same exact-match lookup with the Unknown fallback as the other enums.
             */
            public static FieldType fromString(String id) {
                for (FieldType p : values()) {
                    if (p.id.equals(id))
                        return p;
                }
                return Unknown;
            }
        }
    }

    /**
     * A text paired with an identifier.
     */
    public static class Value implements Serializable {
        @JsonProperty("text")
        public String text;
        @JsonProperty("identifier")
        public String identifier;
    }
}
