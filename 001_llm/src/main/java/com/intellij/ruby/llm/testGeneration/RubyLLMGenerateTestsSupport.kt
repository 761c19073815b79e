package com.intellij.ruby.llm.testGeneration

import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(RubyLLMGenerateTestsSupport::class.java)
