/*
 * Audit decisions for an applicant; the page sends ALLOW as state 1 and REJECT as 0.
 */
package cn.talvador.playercommunity.pages.gamelobby;

enum AuditAction {
    ALLOW, REJECT
}
