/*
 * Decides, where parsing an RBS signature has gone wrong, whether the current token may still be
 * skipped. Each package-level recover_ method opens a _NOT_ section, runs a check one level
 * deeper, and inverts the answer. That check is a private _0 helper, a single token test, or
 * type_decl_postfix. Apart from a recursion_guard_ refusal, each method therefore returns true
 * only while the next token is not in the stop set for its context. Because a _NOT_ section is
 * rolled back on exit, the consumeToken calls in the helpers act as lookahead and leave the
 * builder where it was. Nothing is shared between the methods except the PsiBuilder and the depth
 * value l that recursion_guard_ checks.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.ruby.rbs.frontback.psi.RbsParserUtil.*;
import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/*
 * Error-recovery predicates: each succeeds while the current token is not one
 * of the tokens that end the recovery.
 */
public class RbsBnfParser implements PsiParser, LightPsiParser {

  /**
   * Tries each token type in turn and succeeds on the first match, consuming that one token. The
   * !r tests stop the chain at the first hit, so the order of the checks changes nothing in the
   * result. When no listed type matches, it returns false without moving. It also returns false
   * when recursion_guard_ refuses the depth l.
   */
  private static boolean recover_self_type_binding_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_self_type_binding_body_0")) return false;
    boolean r;
    r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KAMP);
    if (!r) r = consumeToken(b, RBS_KLPAREN);
    if (!r) r = consumeToken(b, RBS_KRPAREN);
    if (!r) r = consumeToken(b, RBS_KCOMMA);
    if (!r) r = consumeToken(b, RBS_KARROW);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KQUESTION);
    if (!r) r = consumeToken(b, RBS_KLBRACKET);
    if (!r) r = consumeToken(b, RBS_KRBRACKET);
    if (!r) r = consumeToken(b, RBS_KHAT);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KBOOL);
    if (!r) r = consumeToken(b, RBS_KBOT);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KDEF);
    if (!r) r = consumeToken(b, RBS_KEND);
    if (!r) r = consumeToken(b, RBS_KEXTEND);
    if (!r) r = consumeToken(b, RBS_KFALSE);
    if (!r) r = consumeToken(b, RBS_KINCLUDE);
    if (!r) r = consumeToken(b, RBS_KINCOMPATIBLE);
    if (!r) r = consumeToken(b, RBS_KINSTANCE);
    if (!r) r = consumeToken(b, RBS_TINTEGER);
    if (!r) r = consumeToken(b, RBS_KINTERFACE);
    if (!r) r = consumeToken(b, RBS_KMODULE);
    if (!r) r = consumeToken(b, RBS_KNIL);
    if (!r) r = consumeToken(b, RBS_KPREPEND);
    if (!r) r = consumeToken(b, RBS_KPRIVATE);
    if (!r) r = consumeToken(b, RBS_KPRIVATE_INLINE);
    if (!r) r = consumeToken(b, RBS_KPUBLIC);
    if (!r) r = consumeToken(b, RBS_KPUBLIC_INLINE);
    if (!r) r = consumeToken(b, RBS_KSELF);
    if (!r) r = consumeToken(b, RBS_KSELFQ);
    if (!r) r = consumeToken(b, RBS_KSINGLETON);
    if (!r) r = consumeToken(b, RBS_TSYMBOL);
    if (!r) r = consumeToken(b, RBS_KTOP);
    if (!r) r = consumeToken(b, RBS_KTRUE);
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = consumeToken(b, RBS_KUNTYPED);
    if (!r) r = consumeToken(b, RBS_KTODO);
    if (!r) r = consumeToken(b, RBS_KVOID);
    if (!r) r = consumeToken(b, RBS_KLBRACE);
    if (!r) r = consumeToken(b, RBS_KBAR);
    if (!r) r = consumeToken(b, RBS_KRBRACE);
    if (!r) r = consumeToken(b, RBS_LDQUOTE);
    if (!r) r = consumeToken(b, RBS_LSQUOTE);
    if (!r) r = consumeToken(b, RBS_LXQUOTE);
    if (!r) r = consumeToken(b, RBS_TCLASSVAR);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = consumeToken(b, RBS_TINTERFACEIDENT);
    if (!r) r = consumeToken(b, RBS_TIVAR);
    if (!r) r = consumeToken(b, RBS_TLIDENT);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    if (!r) r = consumeToken(b, RBS_TUNDERSCOREIDENT);
    return r;
  }

  /**
   * Returns true while the next token cannot begin a top-level member. For RBS_KDEF the helper
   * fails and r becomes true, so the token may be skipped. For RBS_KCLASS the helper succeeds, r
   * is false, and recovery stops in front of the class keyword.
   */
  static boolean recover_top_level_member(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_top_level_member")) return false;
    boolean r;
    // With _NOT_, exit_section_ rolls the marker back whatever r is. Any token the helper consumed
    // is therefore returned to the stream and never becomes part of the tree.
    Marker m = enter_section_(b, l, _NOT_);
    // Passing l + 1 makes the nested rule count toward the depth that recursion_guard_ compares
    // against.
    r = !recover_top_level_member_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * The stop set is the annotation prefix, the scope operator RBS_KCOLON2, the declaration
   * keywords class, use, interface, module and type, and global, namespace, upper-case and
   * keyword-like identifiers. Member keywords such as def are absent, so they are skipped at top
   * level.
   */
  private static boolean recover_top_level_member_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_top_level_member_0")) return false;
    boolean r;
    r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KINTERFACE);
    if (!r) r = consumeToken(b, RBS_KMODULE);
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    return r;
  }

  /**
   * The only stop token is RBS_RXQUOTE. Every other token is skippable, so recovery inside a
   * quoted span runs on up to its closing quote.
   */
  static boolean recover_toxquote(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_toxquote")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // consumeToken is called directly here rather than through a _0 helper, because the stop set
    // has a single member. The _NOT_ section still undoes the consumption.
    r = !consumeToken(b, RBS_RXQUOTE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Stops wherever type_decl_postfix would match at the current position. Whatever that rule
   * consumes is rolled back, so the postfix is left for the rule that follows.
   */
  static boolean recover_type_assign(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_type_assign")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The deeper rule runs at l + 1, so its own recursion guard sees the nesting.
    r = !type_decl_postfix(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Returns true until a token that closes the bracket or starts a new member or declaration
   * appears.
   */
  static boolean recover_type_list_in_brackets_content(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_type_list_in_brackets_content")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !recover_type_list_in_brackets_content_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Commas and type tokens are not in this set. A stray RBS_KCOMMA or RBS_TUIDENT inside brackets
   * is therefore skipped, while RBS_KRBRACKET or a keyword such as def ends the skipping.
   */
  private static boolean recover_type_list_in_brackets_content_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_type_list_in_brackets_content_0")) return false;
    boolean r;
    r = consumeToken(b, RBS_KRBRACKET);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KDEF);
    if (!r) r = consumeToken(b, RBS_KEND);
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
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = consumeToken(b, RBS_LXQUOTE);
    if (!r) r = consumeToken(b, RBS_TCLASSVAR);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = consumeToken(b, RBS_TINTERFACEIDENT);
    if (!r) r = consumeToken(b, RBS_TIVAR);
    return r;
  }

  /**
   * Returns true while the token after a damaged type name is not one that can follow the name or
   * begin something new.
   */
  static boolean recover_type_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_type_name")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !recover_type_name_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Unlike the top-level set, this one includes RBS_KEQ and RBS_KLBRACKET, so recovery halts
   * before an = or a [ that follows the name. It also includes RBS_KSELF and the member keywords.
   * It lacks RBS_TUIDENT, so an extra upper-case identifier is skipped.
   */
  private static boolean recover_type_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_type_name_0")) return false;
    boolean r;
    r = consumeToken(b, RBS_KEQ);
    if (!r) r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KALIAS);
    if (!r) r = consumeToken(b, RBS_KATTRACCESSOR);
    if (!r) r = consumeToken(b, RBS_KATTRREADER);
    if (!r) r = consumeToken(b, RBS_KATTRWRITER);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KDEF);
    if (!r) r = consumeToken(b, RBS_KEND);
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
    if (!r) r = consumeToken(b, RBS_TCLASSVAR);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = consumeToken(b, RBS_TIVAR);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_KLBRACKET);
    return r;
  }

  /**
   * Returns true while the current token cannot continue or end a use clause.
   */
  static boolean recover_use_cls(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_use_cls")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !recover_use_cls_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * This set matches recover_top_level_member_0 plus RBS_KCOMMA. Recovery inside a use list
   * therefore also stops at the comma that separates entries. For example, with the tokens
   * TLIDENT, KCOMMA, TUIDENT, only the TLIDENT is skipped.
   */
  private static boolean recover_use_cls_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_use_cls_0")) return false;
    boolean r;
    r = consumeToken(b, RBS_ANNOTATION_PREFIX);
    if (!r) r = consumeToken(b, RBS_KCOLON2);
    if (!r) r = consumeToken(b, RBS_KCLASS);
    if (!r) r = consumeToken(b, RBS_KUSE);
    if (!r) r = consumeToken(b, RBS_KINTERFACE);
    if (!r) r = consumeToken(b, RBS_KMODULE);
    if (!r) r = consumeToken(b, RBS_KTYPE);
    if (!r) r = consumeToken(b, RBS_TGLOBALIDENT);
    if (!r) r = consumeToken(b, RBS_TNAMESPACE);
    if (!r) r = consumeToken(b, RBS_TUIDENT);
    if (!r) r = consumeToken(b, RBS_TUKEYWORD);
    // RBS_KCOMMA is tested last. Since each test matches a distinct type, this position does not
    // change when the method returns false.
    if (!r) r = consumeToken(b, RBS_KCOMMA);
    return r;
  }

}
