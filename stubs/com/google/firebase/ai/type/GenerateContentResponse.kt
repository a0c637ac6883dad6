package com.google.firebase.ai.type

/** STAND-IN for Firebase AI (not served by any registry here): a model's answer, as text. */
class GenerateContentResponse(val text: String?)
