package com.ixsafen.api.client;

public class HeaderKey {

  /**
   * Package-private, so it is visible only within com.ixsafen.api.client.
   */
  static final String VIDEO_AUTH = "X-Video-Auth";
}
