// Stand-in for the AI assistant's trusted string builders: the call form of marking a string privacy-safe.
package com.intellij.ml.llm.privacy.trustedStringBuilders

import com.intellij.ml.llm.privacy.PSString

fun String.getPrivacySafe(): PSString = PSString(this)
