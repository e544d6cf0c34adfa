// Stand-in for the KSYun short-video SDK's MV (music video template) description; the app only names the type.
package com.ksyun.media.shortvideo.mv;

public class KSYMVInfo {
}
