/*
 * Portal event contract that adds a document ID, a query ID and a boolean collaboration flag.
 */
package com.lansadex.analytics.openusage;

public interface IDocViewEvent extends IASPortalEvent {


  Integer getDocId();


  void setDocId(Integer docId);


  String getQueryId();


  void setQueryId(String queryId);


  boolean isCollabDoc();

  void setCollabDoc(boolean isCollabDoc);

}
