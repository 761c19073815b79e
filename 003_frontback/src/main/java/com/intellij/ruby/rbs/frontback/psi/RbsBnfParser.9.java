/*
 * Implements error-recovery predicates for RBS record types and self-type bindings as grammar
 * rules over an IntelliJ PsiBuilder. Each package-level predicate opens a marker section, runs a
 * private helper that tries the current token against a fixed stop set, negates that result and
 * closes the section. It therefore answers true while parsing may keep skipping tokens. Helpers
 * try alternatives in order and stop at the first consumeToken or sub-rule call that succeeds.
 * Every method first passes its nesting level l to recursion_guard_ and returns false if refused,
 * and nested calls pass l + 1.
 */
package com.intellij.ruby.rbs.frontback.psi;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.ruby.rbs.frontback.psi.RbsParserUtil.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * All rule methods are static and share no state other than the PsiBuilder and depth argument
 * passed to them.
 */
public class RbsBnfParser implements PsiParser, LightPsiParser {

  // Matches any token at which recovery inside a record body stops.
  private static boolean recover_record_body_0(PsiBuilder b, int l) {
    // Returns false when the guard rejects depth l, which reads as no stop token found.
    if (!recursion_guard_(b, l, "recover_record_body_0")) return false;
    boolean r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KDEF);
    if (!r) r = consumeToken(b, RBS_KEXTEND);
    if (!r) r = consumeToken(b, RBS_KINCLUDE);
    if (!r) r = consumeToken(b, RBS_KINCOMPATIBLE);
    if (!r) r = consumeToken(b, RBS_KINTERFACE);
    if (!r) r = consumeToken(b, RBS_KMODULE);
    if (!r) r = consumeToken(b, RBS_KPREPEND);
    if (!r) r = consumeToken(b, RBS_KPRIVATE);
    if (!r) r = consumeToken(b, RBS_KPUBLIC);
    if (!r) r = consumeToken(b, RBS_KPUBLIC_INLINE);
    if (!r) r = consumeToken(b, RBS_KPRIVATE_INLINE);
    if (!r) r = consumeToken(b, RBS_KSELF);
    if (!r) r = consumeToken(b, RBS_KTYPE);
    // class_variable and instance_variable are sub-rules rather than single token types, so they
    // are called with l + 1 as their nesting level.
    if (!r) r = class_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = instance_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    // The closing brace ends this stop set; unlike the field sets, a comma or literal token does
    // not stop recovery here.
    if (!r) r = consumeToken(b, RBS_KRBRACE);
    return r;
  }

  // Recovery predicate: succeeds while the next token is not a record field stop token.
  static boolean recover_record_field(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_record_field")) return false;
    // The marker is opened with modifier 16 around the lookahead, and exit_section_ receives the
    // negated result with false and null as its remaining arguments.
    Marker m = enter_section_(b, l, 16);
    // Negation turns a stop-set match into a halt signal. For example, a next token of RBS_KRBRACE
    // makes the helper true and this predicate false, which ends recovery. A token outside the set
    // keeps it true.
    boolean r = !recover_record_field_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean recover_record_field_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_record_field_0")) return false;
    boolean r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KDEF);
    if (!r) r = consumeToken(b, RBS_KEXTEND);
    if (!r) r = consumeToken(b, RBS_KINCLUDE);
    if (!r) r = consumeToken(b, RBS_KINCOMPATIBLE);
    if (!r) r = consumeToken(b, RBS_KINTERFACE);
    if (!r) r = consumeToken(b, RBS_KMODULE);
    if (!r) r = consumeToken(b, RBS_KPREPEND);
    if (!r) r = consumeToken(b, RBS_KPRIVATE);
    if (!r) r = consumeToken(b, RBS_KPUBLIC);
    if (!r) r = consumeToken(b, RBS_KPUBLIC_INLINE);
    if (!r) r = consumeToken(b, RBS_KPRIVATE_INLINE);
    if (!r) r = consumeToken(b, RBS_KSELF);
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = class_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = instance_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    // On top of the shared declaration-start tokens, a field also stops recovery at a comma, a
    // quote opener, an integer, a symbol or one of the keyword tokens.
    if (!r) r = consumeToken(b, RBS_KCOMMA);
    if (!r) r = consumeToken(b, RBS_KRBRACE);
    if (!r) r = consumeToken(b, RBS_LDQUOTE);
    if (!r) r = consumeToken(b, RBS_LSQUOTE);
    if (!r) r = consumeToken(b, RBS_LXQUOTE);
    if (!r) r = consumeToken(b, RBS_TINTEGER);
    if (!r) r = consumeToken(b, RBS_TLKEYWORD);
    if (!r) r = consumeToken(b, RBS_TLKEYWORD_Q_E);
    if (!r) r = consumeToken(b, RBS_TSYMBOL);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD_Q_E);
    return r;
  }

  // Recovery predicate: succeeds while the next token is not a record fields stop token.
  static boolean recover_record_fields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_record_fields")) return false;
    Marker m = enter_section_(b, l, 16);
    // Same negate-and-wrap shape as recover_record_field, but over the narrower set in
    // recover_record_fields_0.
    boolean r = !recover_record_fields_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean recover_record_fields_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_record_fields_0")) return false;
    boolean r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KDEF);
    if (!r) r = consumeToken(b, RBS_KEXTEND);
    if (!r) r = consumeToken(b, RBS_KINCLUDE);
    if (!r) r = consumeToken(b, RBS_KINCOMPATIBLE);
    if (!r) r = consumeToken(b, RBS_KINTERFACE);
    if (!r) r = consumeToken(b, RBS_KMODULE);
    if (!r) r = consumeToken(b, RBS_KPREPEND);
    if (!r) r = consumeToken(b, RBS_KPRIVATE);
    if (!r) r = consumeToken(b, RBS_KPUBLIC);
    if (!r) r = consumeToken(b, RBS_KPUBLIC_INLINE);
    if (!r) r = consumeToken(b, RBS_KPRIVATE_INLINE);
    if (!r) r = consumeToken(b, RBS_KSELF);
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = class_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = instance_variable(b, l + 1);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    // This set equals the record body set plus RBS_KCOMMA, so a comma between fields halts
    // recovery here but not in the body helper.
    if (!r) r = consumeToken(b, RBS_KCOMMA);
    if (!r) r = consumeToken(b, RBS_KRBRACE);
    return r;
  }

  static boolean recover_self_type_binding_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_self_type_binding_body")) return false;
    Marker m = enter_section_(b, l, 16);
    // Negates recover_self_type_binding_body_0 in the same way, so it returns true only while that
    // helper fails to match at the cursor.
    boolean r = !recover_self_type_binding_body_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
