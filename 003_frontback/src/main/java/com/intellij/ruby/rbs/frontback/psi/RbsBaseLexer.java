package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lexer.FlexLexer;

/**
 * Shared base for the generated lexer so token actions can pick the state after a method name.
 */
public abstract class RbsBaseLexer implements FlexLexer {
    public abstract int yystate();

    // Lexer states 40 and 44 continue in state 46 after a method name; any other state returns to the initial one
    private int getAfterMethodState() {
        int state = yystate();
        return state == 40 ||
                state == 44 ? 46 : RbsFlexLexer.YYINITIAL;
    }

    protected final void yybeginAfterMethodName() {
        yybegin(getAfterMethodState());
    }
}
