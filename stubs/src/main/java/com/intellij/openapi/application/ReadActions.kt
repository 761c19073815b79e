// Stand-in for the IDE platform's coroutine read actions: the stand-in has one thread and no indexing, so the block runs directly.
package com.intellij.openapi.application

import com.intellij.openapi.project.Project

suspend fun <T> readAction(action: () -> T): T = action()

suspend fun <T> smartReadAction(project: Project, action: () -> T): T = action()
