// Stand-in for the AI assistant's chat creation context: the project a new chat is opened for.
package com.intellij.ml.llm.core.chat.session

import com.intellij.openapi.project.Project

class ChatCreationContext(val project: Project)
