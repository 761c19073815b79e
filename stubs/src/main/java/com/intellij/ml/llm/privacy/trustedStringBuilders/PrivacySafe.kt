// Stand-in for the AI assistant's trusted string builders: a string marked privacy-safe.
package com.intellij.ml.llm.privacy.trustedStringBuilders

import com.intellij.ml.llm.privacy.PSString

val String.privacySafe: PSString
  get() = PSString(this)
