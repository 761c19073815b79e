/*
 * Runs one IDE action from the command line. main strips an optional --project option, loads the
 * plugins and finds the file through the local file system. It builds a project rooted at the
 * given directory, else at the file itself when it is a directory, else at its parent, and then
 * dispatches on the action name with the arguments after the file. Most actions open PSI through
 * openPsi, which throws when no language claims the file. Actions backed by a language model first
 * load scripted replies from a file argument into LLMModelService, and suspending calls run to
 * completion through await.
 */
package example;

import ai.grazie.model.llm.chat.LLMChat;
import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl;
import com.intellij.codeInsight.editorActions.TypingActions;
import com.intellij.codeInsight.highlighting.AbstractCodeBlockSupportHandler;
import com.intellij.codeInsight.highlighting.BraceMatchingUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.cacheBuilder.CacheBuilderRegistry;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.ml.llm.LLMExtensions;
import com.intellij.ml.llm.completion.inline.InlineCodeCompletionResponseProcessorBase.ProcessingResult;
import com.intellij.ml.llm.completion.inline.InlineCompletionDriver;
import com.intellij.ml.llm.context.ClassContextProvider;
import com.intellij.ml.llm.context.FileContext;
import com.intellij.ml.llm.context.FileContextProvider;
import com.intellij.ml.llm.context.MethodContextProvider;
import com.intellij.ml.llm.context.VariableContext;
import com.intellij.ml.llm.context.VariableContextProvider;
import com.intellij.ml.llm.core.chat.context.ChatCodeDescription;
import com.intellij.ml.llm.core.chat.context.ChatContextCollector;
import com.intellij.ml.llm.core.chat.context.ChatContextItem;
import com.intellij.ml.llm.core.chat.context.traverser.ChatAttachmentWithSourcePosition;
import com.intellij.ml.llm.core.chat.session.ChatCreationContext;
import com.intellij.ml.llm.core.models.LLMModelService;
import com.intellij.ml.llm.core.refactoring.NameSuggestionContext;
import com.intellij.ml.llm.core.refactoring.NameSuggestionContexts;
import com.intellij.ml.llm.errorExplanation.filters.ErrorExplainFilter;
import com.intellij.ml.llm.errorExplanation.filters.ErrorExplainFilters;
import com.intellij.ml.llm.intentions.chat.ExplainCodeIntention;
import com.intellij.ml.llm.smartChat.psiSummarization.LanguageSummaryProvider;
import com.intellij.ml.llm.testGeneration.GenerateTestsDriver;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionRegistry;
import com.intellij.openapi.progress.CoroutinesKt;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.llm.context.RubyContextUtil;
import com.intellij.util.PlatformUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.AttributeFakePsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

/**
 * The start: plays the IDE for one action. It loads every plugin.xml on the class path, opens the file given
 * by its registered file type, runs the action and prints the result.
 */
public final class Main {
  /**
   * Offsets are character offsets into the file; the arguments after FILE are the ones each action
   * reads from rest.
   */
  private static final String USAGE = "usage: [--project=DIR] ACTION FILE [ARGS...]\n" +
                                      "  parse FILE    file type and PSI tree\n" +
                                      "  format FILE   the reformatted text\n" +
                                      "  enter FILE OFFSET, backspace FILE OFFSET, type FILE OFFSET CHAR\n" +
                                      "                the text after the key, with <caret> (type: and whether completion pops up)\n" +
                                      "  brace FILE OFFSET   the offset of the matching brace\n" +
                                      "  block FILE OFFSET   the keyword and its end\n" +
                                      "  highlight FILE      the annotations\n" +
                                      "  words FILE          the indexed words\n" +
                                      "  edit FILE OFFSET LENGTH TEXT   the reparsed node and the tree (\\n in TEXT is a line break)\n" +
                                      "  summary FILE        what the registered summary provider says of the file\n" +
                                      "  complete FILE OFFSET REPLIES   inline completion at the offset: the request and the suggestion\n" +
                                      "  tests FILE OFFSET REPLIES      tests for the method at the offset: the prompts, the path and the test\n" +
                                      "  chat-context DIR    the project technologies and chat context items a new chat gets\n" +
                                      "  error-lines FILE    each line of a console log, marked where an error report starts\n" +
                                      "  explain FILE OFFSET the targets at the caret; the first one's code shown, code sent and attachments\n" +
                                      "  context FILE OFFSET the variable, method, class and file contexts at the caret; method and container snippets\n" +
                                      "  rename FILE OFFSET  the name suggestion context of the element at the caret";

  private Main() {
  }

  public static void main(String[] args) throws IOException {
    Path projectDir = null;
    // The IDE played is the Ruby one, unless the platform prefix is given
    if (System.getProperty(PlatformUtils.PLATFORM_PREFIX_KEY) == null) {
      System.setProperty(PlatformUtils.PLATFORM_PREFIX_KEY, PlatformUtils.RUBY_PREFIX);
    }
    // Only the first argument may be --project, and the array is then shifted so that args[0] is
    // always the action.
    if (args.length > 0 && args[0].startsWith("--project=")) {
      projectDir = Path.of(args[0].substring("--project=".length())).toAbsolutePath().normalize();
      args = Arrays.copyOfRange(args, 1, args.length);
    }
    // Exit status 2 marks a usage error, here and for an unknown file or action.
    if (args.length < 2) {
      System.err.println(USAGE);
      System.exit(2);
    }
    // Plugins are loaded before the file lookup, so that registered file types and languages are
    // known when the file is opened.
    ExtensionRegistry.getInstance().loadPlugins();
    Path path = Path.of(args[1]).toAbsolutePath().normalize();
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(path);
    // findFileByNioFile yields null for a path that does not exist.
    if (file == null) {
      System.err.println("no such file: " + path);
      System.exit(2);
    }
    // chat-context passes a directory as FILE, and the project is then rooted at that directory.
    Project project = new ProjectImpl(projectDir != null ? projectDir : file.isDirectory() ? path : path.getParent());
    // rest holds the arguments after FILE, so offset(rest, 0) is the first of them.
    List<String> rest = Arrays.asList(args).subList(2, args.length);
    switch (args[0]) {
      case "parse" -> parse(project, file);
      case "format" -> format(project, file);
      case "enter" -> typing(editor(project, file, rest), TypingActions::enter);
      case "backspace" -> typing(editor(project, file, rest), TypingActions::backspace);
      // editor already reads the offset from rest[0]; only the first character of rest[1] is
      // typed.
      case "type" -> typing(editor(project, file, rest), editor -> TypingActions.type(editor, rest.get(1).charAt(0)));
      case "brace" -> System.out.println("matching brace: " + BraceMatchingUtil.getMatchedBraceOffset(editor(project, file, rest), offset(rest, 0)));
      case "block" -> block(project, file, offset(rest, 0));
      case "highlight" -> highlight(project, file);
      case "words" -> words(project, file);
      // A backslash followed by n in TEXT becomes a line break, so one shell argument can hold
      // several lines.
      case "edit" -> edit(project, file, offset(rest, 0), offset(rest, 1), rest.get(2).replace("\\n", "\n"));
      case "summary" -> summary(project, file);
      // rest[0] is the caret offset read by editor, and rest[1] is the replies file read by
      // complete.
      case "complete" -> complete(project, editor(project, file, rest), rest);
      case "tests" -> tests(openPsi(project, file), rest);
      case "chat-context" -> chatContext(project);
      // error-lines reads the log text straight from disk and needs no PSI.
      case "error-lines" -> errorLines(project, path);
      case "explain" -> explain(elementAt(project, file, offset(rest, 0)));
      case "context" -> context(elementAt(project, file, offset(rest, 0)));
      case "rename" -> rename(project, elementAt(project, file, offset(rest, 0)));
      default -> {
        System.err.println("unknown action " + args[0] + " (" + rest + ")\n" + USAGE);
        System.exit(2);
      }
    }
  }

  private static @NotNull PsiFile openPsi(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psi = PsiManager.getInstance(project).findFile(file);
    // findFile gives null when no PSI can be built for the file, as for a file type with no
    // language, so the message names the file type too.
    if (psi == null) throw new IllegalArgumentException("No language registered for " + file.getName() + " (" + file.getFileType().getName() + ")");
    return psi;
  }

  private static void parse(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psi = openPsi(project, file);
    System.out.println("file type: " + psi.getFileType().getName());
    printTree(psi.getNode(), 0);
  }

  /**
   * Providers are tried in registration order and the first non-null summary wins. It is printed
   * with print, keeping the summary's own ending.
   */
  private static void summary(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psi = openPsi(project, file);
    List<LanguageSummaryProvider> providers = LLMExtensions.forLanguage(LLMExtensions.SUMMARY_PROVIDER, psi.getLanguage());
    for (LanguageSummaryProvider provider : providers) {
      String summary = provider.generateSummary(psi);
      if (summary != null) {
        System.out.print(summary);
        return;
      }
    }
    System.out.println("no summary provider for " + psi.getLanguage().getDisplayName());
  }

  /**
   * The replies must be loaded before the driver runs. A null outcome means no completion process
   * started at the caret, and a null request means the context produced none. A result that is
   * neither processed nor declined prints nothing after the request.
   */
  private static void complete(@NotNull Project project, @NotNull Editor editor, @NotNull List<String> args) {
    LLMModelService.getInstance().useReplies(Path.of(args.get(1)));
    InlineCompletionDriver.Outcome outcome = await((scope, c) -> InlineCompletionDriver.complete(project, editor, c));
    if (outcome == null) {
      System.out.println("no completion process at offset " + args.get(0));
      return;
    }
    if (outcome.getRequest() == null) {
      System.out.println("no request: the context gave none");
      return;
    }
    System.out.println("--- request\n" + outcome.getRequest());
    if (outcome.getResult() instanceof ProcessingResult.Processed processed) System.out.println("--- suggestion\n" + processed.getText());
    else if (outcome.getResult() instanceof ProcessingResult.Declined declined) System.out.println("--- declined: " + declined.getReason());
  }

  /**
   * args[0] is the offset and args[1] the replies file. Every request the model service recorded
   * is printed as a numbered prompt, followed by the path and text of the generated test or a note
   * that none was generated.
   */
  private static void tests(@NotNull PsiFile psi, @NotNull List<String> args) {
    LLMModelService.getInstance().useReplies(Path.of(args.get(1)));
    GenerateTestsDriver.Outcome outcome = await((scope, c) -> GenerateTestsDriver.generate(psi, offset(args, 0), c));
    if (!outcome.getTargetFound()) {
      System.out.println("no test target at offset " + args.get(0));
      return;
    }
    List<LLMChat> requests = LLMModelService.getInstance().getRequests();
    for (int i = 0; i < requests.size(); i++) System.out.println("--- prompt " + (i + 1) + "\n" + requests.get(i));
    if (outcome.getTests() == null) System.out.println("--- no tests generated");
    else System.out.println("--- path\n" + outcome.getTests().getPath() + "\n--- test\n" + outcome.getTests().getText());
  }

  private static void printTree(@NotNull ASTNode node, int depth) {
    // Each level indents by two spaces. Every node shows its type and range; error nodes add their
    // message, and leaves add their text with line breaks escaped, keeping one node per line.
    StringBuilder line = new StringBuilder("  ".repeat(depth)).append(node.getElementType()).append(' ').append(node.getTextRange());
    if (node.getPsi() instanceof PsiErrorElement error) line.append(" ").append(error.getErrorDescription());
    else if (node instanceof LeafElement) line.append(" '").append(node.getText().replace("\n", "\\n")).append('\'');
    System.out.println(line);
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) printTree(child, depth + 1);
  }

  private static int offset(@NotNull List<String> args, int index) {
    // A missing or non-numeric argument throws instead of falling back to a default.
    return Integer.parseInt(args.get(index));
  }

  private static void format(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psi = openPsi(project, file);
    // The whole file range is reformatted, then the document text is printed as it stands.
    CodeStyleManager.getInstance(project).reformatText(psi, List.of(psi.getTextRange()));
    System.out.print(PsiDocumentManager.getInstance(project).getDocument(psi).getText());
  }

  /** An editor on the file's document with the caret at the first argument. */
  private static @NotNull Editor editor(@NotNull Project project, @NotNull VirtualFile file, @NotNull List<String> args) {
    Editor editor = new Editor(project, PsiDocumentManager.getInstance(project).getDocument(openPsi(project, file)));
    editor.getCaretModel().moveToOffset(offset(args, 0));
    return editor;
  }

  private static void typing(@NotNull Editor editor, @NotNull Consumer<Editor> action) {
    // The action runs first. The caret marker is then inserted at the caret's new offset, and the
    // popup note is printed only when the action scheduled completion.
    action.accept(editor);
    System.out.print(new StringBuilder(editor.getDocument().getText()).insert(editor.getCaretModel().getOffset(), "<caret>"));
    if (AutoPopupController.getInstance(Objects.requireNonNull(editor.getProject())).isPopupScheduled(editor)) {
      System.out.print("\ncompletion popup scheduled");
    }
    System.out.println();
  }

  private static void block(@NotNull Project project, @NotNull VirtualFile file, int offset) {
    PsiElement element = openPsi(project, file).findElementAt(offset);
    // An offset with no element prints nothing.
    if (element == null) return;
    for (TextRange range : AbstractCodeBlockSupportHandler.findMarkersRanges(element)) {
      // range.substring of the file text shows the keyword or end that the range covers.
      System.out.println(range + " '" + range.substring(element.getContainingFile().getText()) + "'");
    }
  }

  private static void highlight(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psi = openPsi(project, file);
    for (Annotation annotation : AnnotationHolderImpl.runAnnotators(psi)) {
      // Each annotation prints its range, its text attributes and the text it covers.
      System.out.println(annotation.range() + " " + annotation.textAttributes() + " '" + annotation.range().substring(psi.getText()) + "'");
    }
  }

  private static void words(@NotNull Project project, @NotNull VirtualFile file) {
    PsiFile psi = openPsi(project, file);
    WordsScanner scanner = CacheBuilderRegistry.getCacheBuilder(psi.getFileType());
    // getCacheBuilder gives null when the file type registers no words scanner.
    if (scanner == null) throw new IllegalArgumentException("No words scanner registered for " + psi.getFileType().getName());
    scanner.processWords(psi.getText(), word -> {
      System.out.println(word.kind() + " " + word.word() + " (" + word.start() + "," + word.end() + ")");
      // Returning true lets the scanner go on to the next word.
      return true;
    });
  }

  /** Replaces the text and commits; the reparsed node is the outermost node that was not in the old tree. */
  private static void edit(@NotNull Project project, @NotNull VirtualFile file, int offset, int length, @NotNull String text) {
    PsiFile psi = openPsi(project, file);
    // The set compares by identity, so a node counts as old only if it is the very same object; a
    // rebuilt node that looks equal is still new.
    Set<ASTNode> old = Collections.newSetFromMap(new IdentityHashMap<>());
    collect(psi.getNode(), old);
    Document document = PsiDocumentManager.getInstance(project).getDocument(psi);
    // replaceString takes start and end offsets, so LENGTH characters from OFFSET are replaced,
    // and a length of zero inserts.
    document.replaceString(offset, offset + length, text);
    // Without the commit, the PSI would not reflect the edit when it is searched next.
    PsiDocumentManager.getInstance(project).commitDocument(document);
    // In the RBS editing tests, renaming a method inside a class keeps the class node, so the
    // first new node lies within it. Inserting a class before everything makes the root itself
    // new.
    ASTNode reparsed = firstNew(psi.getNode(), old);
    System.out.println("reparsed: " + (reparsed == null ? "nothing" : reparsed.getElementType() + " " + reparsed.getTextRange()));
    printTree(psi.getNode(), 0);
  }

  private static void collect(@NotNull ASTNode node, @NotNull Set<ASTNode> nodes) {
    nodes.add(node);
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) collect(child, nodes);
  }

  private static @Nullable ASTNode firstNew(@NotNull ASTNode node, @NotNull Set<ASTNode> old) {
    // A new node is returned without looking inside it, so the result is the first new node in
    // pre-order, the outermost one on its path. Null means every node of the new tree was already
    // in the old one.
    if (!old.contains(node)) return node;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      ASTNode found = firstNew(child, old);
      if (found != null) return found;
    }
    return null;
  }

  private static @NotNull PsiElement elementAt(@NotNull Project project, @NotNull VirtualFile file, int offset) {
    // findElementAt gives the leaf at the offset, or null past the end of the text.
    PsiElement element = openPsi(project, file).findElementAt(offset);
    if (element == null) throw new IllegalArgumentException("No element at offset " + offset + " of " + file.getName());
    return element;
  }

  /** Runs a suspending call of the assistant's API to its end. */
  private static <T> T await(@NotNull Function2<CoroutineScope, Continuation<? super T>, Object> call) {
    // The call receives the continuation as its second argument. runBlockingCancellable blocks the
    // current thread until the call finishes and returns its value. No caller here uses the scope
    // argument.
    return CoroutinesKt.runBlockingCancellable(call);
  }

  private static void chatContext(@NotNull Project project) {
    // One creation context serves both the technology collection and the item collection.
    ChatCreationContext creationContext = new ChatCreationContext(project);
    System.out.println("project technologies:");
    List<String> parts = await((scope, c) -> ChatContextCollector.collectTechnologies(project, creationContext, c));
    for (String part : parts) System.out.println("  " + part);
    System.out.println("chat context items:");
    List<ChatContextItem> items = await((scope, c) -> ChatContextCollector.collectItems(project, creationContext, c));
    for (ChatContextItem item : items) System.out.println("  " + item.getId() + ": " + item.getText());
  }

  private static void errorLines(@NotNull Project project, @NotNull Path path) throws IOException {
    String text = Files.readString(path);
    List<ErrorExplainFilter> filters = ErrorExplainFilters.create(project);
    for (String line : text.lines().toList()) {
      // Each line is checked against every filter, with the length of the whole log as the second
      // argument. A line is marked when any filter sees an error start in it.
      boolean begin = filters.stream().anyMatch(filter -> filter.isErrorBegin(line, text.length()));
      System.out.println((begin ? "error> " : "       ") + line);
    }
  }

  private static void explain(@NotNull PsiElement element) {
    // All candidates are printed, but only the first one's code is described, and a null
    // description ends the output after the list.
    List<? extends PsiElement> candidates = await((scope, c) -> ExplainCodeIntention.listCandidates(element, c));
    System.out.println("candidates:");
    for (PsiElement candidate : candidates) System.out.println("  " + describe(candidate));
    if (candidates.isEmpty()) return;
    ChatCodeDescription description = await((scope, c) -> ExplainCodeIntention.collectCodeContext(candidates.get(0), c));
    if (description == null) return;
    System.out.println("code shown:\n" + description.getDisplayCode().unwrap());
    System.out.println("code sent:\n" + description.getCode().unwrap());
    System.out.println("attachments:");
    for (ChatAttachmentWithSourcePosition attachment : description.getAttachments()) {
      // indent(4) prefixes each line of the attachment text and ends it with a line break, so
      // print is enough.
      System.out.print("  " + attachment.getDescription() + ":\n" + attachment.getText().indent(4));
    }
  }

  /** Contexts of the field or attribute, method and class around the caret, innermost of each kind, then of the file. */
  private static void context(@NotNull PsiElement element) {
    List<? extends PsiElement> candidates = await((scope, c) -> ExplainCodeIntention.listCandidates(element, c));
    // With strict set to false, the element itself counts if it is a field.
    RField field = PsiTreeUtil.getParentOfType(element, RField.class, false);
    // A field around the caret wins over an attribute among the candidates; with neither, no
    // variable context is printed.
    PsiElement variable = field != null ? field : candidates.stream().filter(AttributeFakePsiElement.class::isInstance).findFirst().orElse(null);
    VariableContext variableContext = variable == null ? null : new VariableContextProvider().from(variable, false, false);
    if (variableContext != null) System.out.print("variable context:\n" + variableContext.toQuery().indent(2));
    // The innermost method around the caret is used, the element itself included.
    RMethod method = PsiTreeUtil.getParentOfType(element, RMethod.class, false);
    if (method != null) System.out.print("method context:\n" + new MethodContextProvider().from(method, false).toQuery().indent(2));
    // The first candidate that is a class or a module gives the class context and, further down,
    // the container snippet.
    RContainer container = (RContainer)candidates.stream().filter(e -> e instanceof RClass || e instanceof RModule).findFirst().orElse(null);
    if (container != null) System.out.print("class context:\n" + new ClassContextProvider().from(container).toQuery().indent(2));
    FileContext fileContext = new FileContextProvider().from(element.getContainingFile());
    // The file context can be null, and it is then left out.
    if (fileContext != null) System.out.print("file context:\n" + fileContext.toQuery().indent(2));
    if (method != null) System.out.print("method snippet:\n" + RubyContextUtil.INSTANCE.getMethodSnippet(method).indent(2));
    if (container != null) System.out.print("container snippet:\n" + RubyContextUtil.INSTANCE.getContainerSnippet(container).indent(2));
  }

  /** The rename target at the caret: the declaration a name refers to, or the class, module, method, variable or constant it names. */
  private static void rename(@NotNull Project project, @NotNull PsiElement element) {
    PsiElement target = element;
    // Walks up from the leaf at the caret to the nearest element of a renamable kind; the walk
    // ends at null when no ancestor is of these kinds.
    while (target != null && !(target instanceof RClass || target instanceof RModule || target instanceof RMethod ||
                                 target instanceof RIdentifier || target instanceof RConstant)) {
      target = target.getParent();
    }
    if (target == null) {
      System.out.println("nothing to rename at the caret");
      return;
    }
    // getReferences is read once from the starting target. Each reference that resolves replaces
    // the target, so the last resolving one decides, and an element with no resolving reference
    // stays as found.
    for (PsiReference reference : target.getReferences()) {
      PsiElement declaration = reference.resolve();
      if (declaration != null) target = declaration;
    }
    // named is an effectively final copy of target, so the lambda can capture it.
    PsiElement named = target;
    NameSuggestionContext context = await((scope, c) -> NameSuggestionContexts.collect(project, named, c));
    if (context == null) {
      System.out.println("no name suggestion context for " + describe(named));
      return;
    }
    System.out.println("placeholder: " + context.getPlaceholderName());
    System.out.println("original name: " + context.getOriginalName());
    System.out.println("kind: " + context.getObjectType());
    System.out.println("name style: " + context.getNameStyle());
    System.out.print("context:\n" + context.getContext());
  }

  private static @NotNull String describe(@NotNull PsiElement element) {
    // Using the class simple name, the text range and only the first line of the text keeps each
    // description to one line.
    return element.getClass().getSimpleName() + " " + element.getTextRange() + " " + element.getText().lines().findFirst().orElse("");
  }
}
