/*
 * Each CSV row pairs an RBS snippet with its expected tokens. The lexer comes from the parser
 * definition registered for RbsLanguage and runs over the snippet; its tokens other than
 * whitespace are joined with spaces and compared. The rows cover keywords used as method names,
 * quoted and symbol literals, annotations, signed integers with underscores, namespaced and
 * underscore-prefixed names, variables, keyword arguments and a stray character.
 */
package com.intellij.ruby.rbs.frontback.psi;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.extensions.ExtensionRegistry;
import com.intellij.psi.TokenType;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Lexes through the lexer of the registered parser definition. Expected tokens skip whitespace; a token whose text
 * differs from its type's name is written NAME(text).
 */
final class RbsLexerTest {
  /**
   * '~' separates the columns and the quote character is NUL, so commas and quotes in RBS text
   * stay literal. Unquoted values are trimmed, so the padding before '~' is dropped.
   */
  @ParameterizedTest(name = "{0}")
  @CsvSource(delimiter = '~', quoteCharacter = '\0', textBlock = """
    def self?.to_s: () -> String       ~ def self? . method_name(to_s) : ( ) -> TUIDENT(String)
    def class: () -> class             ~ def method_name(class) : ( ) -> class
    alias to_s inspect                 ~ alias method_name(to_s) method_name(inspect)
    alias self.[] self.fetch           ~ alias self . method_name([]) self . method_name(fetch)
    alias `a b` c                      ~ alias LXQUOTE(`) method_name(a b) RXQUOTE(`) method_name(c)
    def <=>: (T) -> Integer            ~ def method_name(<=>) : ( TUIDENT(T) ) -> TUIDENT(Integer)
    private attr_reader self.n (@n): T ~ private_inline(private) attr_reader self . method_name(n) ( TIVAR(@n) ) : TUIDENT(T)
    "a\\"b" | 'c' | :"d"               ~ LDQUOTE(\") TSTRING(a\\\"b) RDQUOTE(\") | LSQUOTE(') TSTRING(c) RSQUOTE(') | : LDQUOTE(\") TSTRING(d) RDQUOTE(\")
    :sym | :empty? | :+ | :[]=         ~ symbol(:sym) | symbol(:empty?) | symbol(:+) | symbol(:[]=)
    %a{pure} %a(a b) def x: () -> void ~ %a LAQUOTE({) TANNOTATION(pure) RAQUOTE(}) %a LAQUOTE(() TANNOTATION(a b) RAQUOTE()) def method_name(x) : ( ) -> void
    1 | -2_000 # one or more           ~ integer(1) | integer(-2_000) #comment(# one or more)
    ::Foo::Bar[_Each, _x, T] & _       ~ :: TNAMESPACE(Foo::) TUIDENT(Bar) [ TINTERFACEIDENT(_Each) , TUNDERSCOREIDENT(_x) , TUIDENT(T) ] & TUNDERSCOREIDENT(_)
    @iv @@cv $g $0 name `my name`      ~ TIVAR(@iv) TCLASSVAR(@@cv) TGLOBALIDENT($g) TGLOBALIDENT($0) TLIDENT(name) LXQUOTE(`) TQUOTEDIDENT(my name) RXQUOTE(`)
    (k: A, ?ok?: B, C: D) [self: E] > ~ ( TLKEYWORD(k:) TUIDENT(A) , ? TLKEYWORD_Q_E(ok?:) TUIDENT(B) , TUKEYWORD(C:) TUIDENT(D) ) [ self : TUIDENT(E) ] BAD_CHARACTER(>)
    """)
  void lexes(String text, String expected) {
    ExtensionRegistry.getInstance().loadPlugins();
    // The project argument is null, and the parser definition's createLexer ignores it.
    Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(RbsLanguage.getInstance()).createLexer(null);
    lexer.start(text);
    List<String> tokens = new ArrayList<>();
    // The lexer signals the end of input with a null token type.
    for (; lexer.getTokenType() != null; lexer.advance()) {
      String name = lexer.getTokenType().toString();
      String token = lexer.getTokenSequence().toString();
      // Keywords and punctuation have token text equal to their type name, so they are written
      // bare.
      if (lexer.getTokenType() != TokenType.WHITE_SPACE) tokens.add(name.equals(token) ? token : name + "(" + token + ")");
    }
    assertEquals(expected, String.join(" ", tokens));
  }
}
