/*
 * Helpers called from the generated RBS parser. The comment binders decide which nearby comments
 * belong to a node. The rules match identifiers at a line start, wrap a parse in an error element,
 * and accept keywords as identifiers. Each rule takes the builder and a nesting level and returns
 * whether it matched; rules consume tokens only when they match, and isNewLineIdentifier never
 * consumes any.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.WhitespacesBinders;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public final class RbsParserUtil extends GeneratedParserUtilBase {
    public static final WhitespacesAndCommentsBinder LEADING_COMMENTS_BINDER = WhitespacesBinders.leadingCommentsBinder(RbsTokenSets.RBS_COMMENTS);
    public static final WhitespacesAndCommentsBinder TRAILING_COMMENTS_BINDER = WhitespacesBinders.trailingCommentsBinder(RbsTokenSets.RBS_COMMENTS);

    /**
     * Binds the last run of comments right before a statement, cut at any blank line or
     * non-comment token. Example: tokens [comment, whitespace with two newlines, comment,
     * whitespace with one newline] set the start to 2, so only the second comment attaches.
     */
    public static final WhitespacesAndCommentsBinder STATEMENT_LEADING_COMMENTS_BINDER = (tokens, atStreamEdge, getter) -> {
        int leadingCommentsStart = 0;
        for (int i = 0; i < tokens.size(); i++) {
            IElementType tt = tokens.get(i);
            if (tt == TokenType.WHITE_SPACE) {
                // Whitespace at the current start is skipped too, so a bound run begins with a
                // comment, not whitespace.
                if (StringUtil.countNewLines(getter.get(i)) > 1 || i == leadingCommentsStart) {
                    leadingCommentsStart = i + 1;
                }
            } else if (!RbsTokenSets.RBS_COMMENTS.contains(tt)) {
                leadingCommentsStart = i + 1;
            }
        }
        // If no comment follows the cut, the returned size leaves every token outside the node.
        return leadingCommentsStart < tokens.size() && RbsTokenSets.RBS_COMMENTS.contains(tokens.get(leadingCommentsStart))
                ? leadingCommentsStart
                : tokens.size();
    };

    /**
     * Binds at most one comment after a statement, and only one on the same line, reached across
     * whitespace that holds no newline. The returned count includes that whitespace; 0 binds
     * nothing.
     */
    public static final WhitespacesAndCommentsBinder STATEMENT_TRAILING_COMMENTS_BINDER = (tokens, atStreamEdge, getter) -> {
        int i = 0;
        while (i < tokens.size() && tokens.get(i) == TokenType.WHITE_SPACE && StringUtil.countNewLines(getter.get(i)) == 0) {
            i++;
        }
        return i < tokens.size() && RbsTokenSets.RBS_COMMENTS.contains(tokens.get(i)) ? i + 1 : 0;
    };

    private RbsParserUtil() {}

    /**
     * True when the current token is an RBS_TUIDENT or RBS_TLIDENT that starts a line. That holds
     * when nothing precedes it, when the whitespace before it contains a line break, or when that
     * whitespace is the first token of the input.
     */
    public static boolean isNewLineIdentifier(PsiBuilder b, int l) {
        if (b.eof()) {
            return false;
        }

        IElementType tt = b.getTokenType();
        if (tt != RbsElementTypesGenerated.RBS_TUIDENT && tt != RbsElementTypesGenerated.RBS_TLIDENT) {
            return false;
        }

        IElementType prevToken = b.rawLookup(-1);
        if (prevToken == null) {
            return true;
        }
        if (prevToken != TokenType.WHITE_SPACE) {
            return false;
        }

        int start = b.rawTokenTypeStart(-1);
        CharSequence whitespace = b.getOriginalText().subSequence(start, b.getCurrentOffset());
        // Whitespace that is itself the first token counts as a line start even without a line
        // break.
        return b.rawLookup(-2) == null || StringUtil.containsLineBreak(whitespace);
    }

    /**
     * Runs the inner parser one level deeper. On success the consumed tokens are wrapped in an
     * error element carrying the message; on failure the builder rolls back so nothing is
     * consumed.
     */
    public static boolean rbsError(@NotNull PsiBuilder b, int l,
                                   @NotNull Parser parser,
                                   @NotNull @NlsContexts.ParsingError String errorMessage) {
        PsiBuilder.Marker nameMarker = b.mark();
        if (parser.parse(b, l + 1)) {
            nameMarker.error(errorMessage);
            return true;
        } else {
            nameMarker.rollbackTo();
            return false;
        }
    }

    /**
     * Lets a keyword stand where an identifier is expected. It is remapped to RBS_TLIDENT before
     * advancing so the leaf gets the identifier type. Any other token returns false without
     * advancing.
     */
    public static boolean keywordAsIdentifier(PsiBuilder b, int l) {
        if (RbsTokenSets.RBS_KEYWORDS.contains(b.getTokenType())) {
            b.remapCurrentToken(RbsElementTypesGenerated.RBS_TLIDENT);
            b.advanceLexer();
            return true;
        }

        return false;
    }
}
