// Stand-in for an SDK guard object the zoom listener holds; it has no behaviour.
package com.zipoapps.premiumhelper.util

class q_2
