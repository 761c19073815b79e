package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lexer.FlexLexer;

/**
 * Shared base for the generated lexer so token actions can pick the state after a method name.
 */
public abstract class RbsBaseLexer implements FlexLexer {
    public abstract int yystate();

    // Lexer states ALIAS and ALIAS_SELF_DOT continue in state ALIAS_SECOND after a method name; any other state returns to the initial one
    private int getAfterMethodState() {
        int state = yystate();
        return state == RbsFlexLexer.ALIAS ||
                state == RbsFlexLexer.ALIAS_SELF_DOT ? RbsFlexLexer.ALIAS_SECOND : RbsFlexLexer.YYINITIAL;
    }

    protected final void yybeginAfterMethodName() {
        yybegin(getAfterMethodState());
    }
}
