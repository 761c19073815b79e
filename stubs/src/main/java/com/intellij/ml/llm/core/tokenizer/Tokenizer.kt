// Stand-in for the AI assistant's tokenizer access: counts the model's tokens with jtokkit (cl100k_base).
package com.intellij.ml.llm.core.tokenizer

import com.knuddels.jtokkit.Encodings
import com.knuddels.jtokkit.api.EncodingType

interface Tokenizer {
  fun count(text: String): Int
}

class TokenizerAccessPointService {
  private val encoding = Encodings.newDefaultEncodingRegistry().getEncoding(EncodingType.CL100K_BASE)

  fun getTokenizer(): Tokenizer = object : Tokenizer {
    override fun count(text: String): Int = encoding.countTokens(text)
  }

  companion object {
    private val service by lazy { TokenizerAccessPointService() }

    @JvmStatic
    fun getInstance(): TokenizerAccessPointService = service
  }
}
