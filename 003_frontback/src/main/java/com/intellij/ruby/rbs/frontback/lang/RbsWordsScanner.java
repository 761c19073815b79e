/*
 * Builds the word scanner for RBS files from the RBS lexer, indexing its identifier, comment and
 * literal token sets as separate word kinds.
 */
package com.intellij.ruby.rbs.frontback.lang;

import com.intellij.lang.cacheBuilder.DefaultWordsScanner;
import com.intellij.ruby.rbs.frontback.psi.RbsLexerAdapter;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;

public final class RbsWordsScanner extends DefaultWordsScanner {
    public RbsWordsScanner() {
        super(new RbsLexerAdapter(),
                RbsTokenSets.RBS_IDENTIFIERS,
                RbsTokenSets.RBS_COMMENTS,
                RbsTokenSets.RBS_LITERALS);
    }
}
