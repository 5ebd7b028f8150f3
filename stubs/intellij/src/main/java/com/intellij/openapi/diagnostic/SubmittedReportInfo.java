// Stand-in of the IntelliJ Platform API: what an error reporter tells the host about a sent report (nothing the host reads).
package com.intellij.openapi.diagnostic;

public class SubmittedReportInfo {
}
