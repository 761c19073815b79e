// Stand-in for the model client's streamed answer: one chunk of the reply's text.
package ai.grazie.model.llm.data.stream

class LLMStreamData(val content: String)
