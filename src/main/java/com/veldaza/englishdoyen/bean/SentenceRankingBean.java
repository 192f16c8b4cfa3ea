package com.veldaza.englishdoyen.bean;

/**
 * 句子和题海排行榜的一行，与单词排行榜的一样
 */
public class SentenceRankingBean extends WordRankingBean {
}
