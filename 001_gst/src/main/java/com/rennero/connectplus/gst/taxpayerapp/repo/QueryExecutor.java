/*
 * Runs HQL through the Hibernate session behind the injected EntityManager, binding named
 * parameters from a map. Every public method builds the query the same way, then returns a full
 * list, a page, a scroll cursor or one result.
 */
package com.rennero.connectplus.gst.taxpayerapp.repo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class QueryExecutor {

    @Autowired
    private EntityManager entityManager;

    private Session getSession() {
        return entityManager.unwrap(Session.class);
    }

    private Query createQuery(String sql, Map<String, Object> params) {
        Session session = getSession();
        Query query = session.createQuery(sql);
        // Only parameters the query declares are bound, each from the map entry of the same name;
        // a missing entry binds null, and extra entries are ignored.
        query.getParameters().forEach(param -> query.setParameter(param, params.get(param.getName())));
        addQueryHints(query);
        return query;
    }

    private Query addQueryHints(Query query) {
        return query
                .addQueryHint("RECOMPILE");
    }

    private List<Object> getResult(Query query){
        List<Object> queryResult = query.getResultList();
        // Callers get an empty list, never null.
        return queryResult != null ? queryResult : new ArrayList<>();
    }

    private ScrollableResults getScrollableResult(Query query){
    	return query.scroll();
    }
    
    public List<Object> parameterizedQueryExecutor(String sql, Map<String, Object> params) {
        Query query = createQuery(sql, params);
        return getResult(query);
    }
    
    public ScrollableResults parameterizedScrollableQueryExecutor(String sql, Map<String, Object> params) {
        Query query = createQuery(sql, params);
        return getScrollableResult(query);
    }

    public List<Object> parameterizedQueryExecutor(String sql, Map<String, Object> params, Integer page, Integer size) {
        Query query = createQuery(sql, params);
        // page goes straight to setFirstResult, so it is a row offset, not a page number; e.g.
        // page 20 with size 10 returns rows 20 to 29.
        query.setFirstResult(page);
        query.setMaxResults(size);
        return getResult(query);
    }

    public Object singleResultExecutor(String sql, Map<String, Object> params) {
        Query query = createQuery(sql, params);
        return query.getSingleResult();
    }
}
